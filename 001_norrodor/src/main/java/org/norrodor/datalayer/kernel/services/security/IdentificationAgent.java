/*
 * Bound to a KernelSession by init, it supplies UserIdentification values for an Authenticator,
 * and for public and system users; each of these calls also takes a session.
 */
package org.norrodor.datalayer.kernel.services.security;

import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;

public interface IdentificationAgent {

    public void init(KernelSession kernelSession);

    public UserIdentification getUserIdentification(Authenticator authenticator, KernelSession kernelSession);
    public UserIdentification getPublicUserIdentification(KernelSession kernelSession);
    public UserIdentification getSystemUserIdentification(KernelSession kernelSession);
}
