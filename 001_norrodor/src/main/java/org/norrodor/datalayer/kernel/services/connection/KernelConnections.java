/*
 * HashMap of open connections keyed by name, which KernelTransactionImplLocal iterates. Unlike
 * factory lookup, getKernelConnection throws for an unknown name, while plain get still returns
 * null.
 */
package org.norrodor.datalayer.kernel.services.connection;

import java.util.HashMap;

public class KernelConnections extends HashMap<String, KernelConnection>
{
  public void addKernelConnection(String name, KernelConnection kernelConnection)
  {
    put(name, kernelConnection);
  }
  
  public KernelConnection getKernelConnection(String name)
  {
    KernelConnection kernelConnection = get(name);
    if (kernelConnection == null)
      throw new RuntimeException("No existe la conexión llamada:" + name);
    return kernelConnection;
  }
  
}
