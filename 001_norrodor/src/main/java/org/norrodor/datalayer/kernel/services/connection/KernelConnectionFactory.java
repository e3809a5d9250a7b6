/*
 * Contract for a source of connections that can be initialized, handed out, taken back and closed.
 */
package org.norrodor.datalayer.kernel.services.connection;

public interface KernelConnectionFactory
{
  void init();
  
  KernelConnection getKernelConnection();

  void freeKernelConnection(KernelConnection kernelConnection);

  void close();

}
