/*
 * A single check that maps an identification and a target object to an AccessType verdict.
 */
package org.norrodor.datalayer.kernel.services.security;

public interface KernelAuthorization {

    public AccessType isAccessAuthorized(Object evaluateUserIdentification, Object object);
}
