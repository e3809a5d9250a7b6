/*
 * Verdicts returned by KernelAuthorization.isAccessAuthorized, including two that depend on all
 * others abstaining.
 */
package org.norrodor.datalayer.kernel.services.security;

public enum AccessType {

    Granted,
    Deny,
    Abstain,
    GrantedIfAllOthersAbstain,
    DenyIfAllOthersAbstain,
}
