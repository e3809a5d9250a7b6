/*
 * HashMap of connection factories keyed by name. An unknown name returns null, and adding under an
 * existing name replaces the earlier factory.
 */
package org.norrodor.datalayer.kernel.services.connection;

import java.util.HashMap;

public class KernelConnectionFactories extends HashMap<String, KernelConnectionFactory>
{
  public KernelConnectionFactory getKernelConnectionFactory(String name)
  {
    return get(name);
  }
  
  public void addKernelConnectionFactory(String name, KernelConnectionFactory kernelConnectionFactory)
  {
    put(name, kernelConnectionFactory);
  }
  
}
