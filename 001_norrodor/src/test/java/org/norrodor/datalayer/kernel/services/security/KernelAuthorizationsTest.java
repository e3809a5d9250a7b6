/*
 * Checks how KernelAuthorizations combines the AccessType votes of its registered authorizations
 * into one answer. Taken in order of registration, the first plain Granted or Deny decides. If
 * there is none, the first conditional vote decides. If every vote abstains, or none is
 * registered, access is granted.
 */
package org.norrodor.datalayer.kernel.services.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrodor.datalayer.kernel.impl.security.KernelAuthorizationImplAllGranted;

public class KernelAuthorizationsTest {

    /**
     * Each lambda returns its fixed vote whatever the user and object.
     */
    private static boolean vote(AccessType... accessTypes) {
        KernelAuthorizations kernelAuthorizations = new KernelAuthorizations();
        for (AccessType accessType : accessTypes) {
            kernelAuthorizations.add((user, object) -> accessType);
        }
        return kernelAuthorizations.isAccessAuthorized("ana", "Book");
    }

    @Test
    public void votesAreTakenInPriorityOrder() {
        assertTrue(vote());
        assertTrue(vote(AccessType.Abstain));
        assertFalse(vote(AccessType.Abstain, AccessType.Deny, AccessType.Granted));
        assertTrue(vote(AccessType.Granted, AccessType.Deny));
        assertFalse(vote(AccessType.DenyIfAllOthersAbstain, AccessType.Abstain));
        assertFalse(vote(AccessType.DenyIfAllOthersAbstain, AccessType.GrantedIfAllOthersAbstain));
        assertTrue(vote(AccessType.GrantedIfAllOthersAbstain, AccessType.DenyIfAllOthersAbstain));
        assertFalse(vote(AccessType.GrantedIfAllOthersAbstain, AccessType.Deny));
        assertTrue(vote(AccessType.DenyIfAllOthersAbstain, AccessType.Granted));
    }

    @Test
    public void allGrantedGrantsUnlessAnotherDenies() {
        KernelAuthorizations kernelAuthorizations = new KernelAuthorizations();
        kernelAuthorizations.add(new KernelAuthorizationImplAllGranted());
        assertTrue(kernelAuthorizations.isAccessAuthorized("ana", "Book"));
        // KernelAuthorizationImplAllGranted, registered first, still loses to this later Deny, so
        // its vote does not act as a plain Granted.
        kernelAuthorizations.add((user, object) -> AccessType.Deny);
        assertFalse(kernelAuthorizations.isAccessAuthorized("ana", "Book"));
    }
}
