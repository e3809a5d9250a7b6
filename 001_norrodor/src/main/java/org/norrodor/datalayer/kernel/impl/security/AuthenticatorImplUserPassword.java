/*
 * Mutable login and password pair that can be filled by the two-argument constructor or by the
 * setters. IdentificationAgentImplDummy returns null for this type, and nothing here checks for
 * null values.
 */
package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.kernel.services.security.Authenticator;

public class AuthenticatorImplUserPassword implements Authenticator
{
  private String _login;
  private String _password;
  
  public AuthenticatorImplUserPassword()
  {
  }
  
  public AuthenticatorImplUserPassword(String login, String password)
  {
    _login = login;
    _password = password;
  }

  public void setLogin(String login)
  {
    _login = login;
  }
  
  public String getLogin()
  {
    return _login;
  }

  public void setPassword(String password)
  {
    _password = password;
  }
  
  public String getPassword()
  {
    return _password;
  }
}
