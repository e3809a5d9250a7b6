/*
 * Authorization factory with an empty init. Each createKernelAuthorization call returns a new
 * KernelAuthorizationImplAllGranted, so every check it produces answers GrantedIfAllOthersAbstain.
 */
package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorization;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorizationFactory;

public class KernelAuthorizationFactoryImplAllGranted implements KernelAuthorizationFactory
{
  public void init(KernelSession kernelSession)
  {
  }

  public KernelAuthorization createKernelAuthorization()
  {
    return new KernelAuthorizationImplAllGranted();
  }

}
