/*
 * Bound to a KernelSession by init, then creates KernelAuthorization instances on demand.
 */
package org.norrodor.datalayer.kernel.services.security;

import org.norrodor.datalayer.kernel.KernelSession;

public interface KernelAuthorizationFactory {

    public void init(KernelSession kernelSession);

    public KernelAuthorization createKernelAuthorization();
}
