/*
 * Authorization that ignores both the user and the access point, and returns
 * GrantedIfAllOthersAbstain for every request.
 */
package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.kernel.services.security.AccessType;
import org.norrodor.datalayer.kernel.services.security.KernelAuthorization;

public class KernelAuthorizationImplAllGranted implements KernelAuthorization
{
  public AccessType isAccessAuthorized(Object userIdentificationId, Object accessPointId)
  {
    return AccessType.GrantedIfAllOthersAbstain;
  }
}
