/*
 * Authenticator that carries only a login and display name, with no credentials.
 * IdentificationAgentImplDummy turns it straight into a UserIdentification.
 */
package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.kernel.services.security.Authenticator;

public class AuthenticatorImplDummy implements Authenticator
{
  private String _login;
  private String _displayName;
  
  public AuthenticatorImplDummy(String login, String displayName)
  {
    _login = login;
    _displayName = displayName;
  }

  public String getLogin()
  {
    return _login;
  }

  public String getDisplayName()
  {
    return _displayName;
  }
}
