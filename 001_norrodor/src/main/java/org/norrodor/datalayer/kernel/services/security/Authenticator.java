/*
 * Type with no methods, passed to IdentificationAgent.getUserIdentification to produce a
 * UserIdentification.
 */
package org.norrodor.datalayer.kernel.services.security;

public interface Authenticator {
}
