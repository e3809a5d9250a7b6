/*
 * Identification agent that accepts the authenticator as given. A dummy authenticator's login and
 * display name become the user identification, while the fixed PUBLIC and SYSTEM identities are
 * built afresh on each call. init does nothing, and no method here reads its session argument.
 */
package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.security.Authenticator;
import org.norrodor.datalayer.kernel.services.security.IdentificationAgent;

public class IdentificationAgentImplDummy implements IdentificationAgent
{
  public void init(KernelSession kernelSession)
  {
  }

  public UserIdentification getUserIdentification(Authenticator authenticator, KernelSession kernelSession)
  {
    // Any other authenticator type returns null rather than throwing, including
    // AuthenticatorImplUserPassword and a null authenticator.
    if (authenticator instanceof AuthenticatorImplDummy)
    {
      AuthenticatorImplDummy ad = (AuthenticatorImplDummy)authenticator;
      UserIdentification ui = new UserIdentification(ad.getLogin(), null, ad.getDisplayName());
      return ui;
    }
    else
      return null;
  }

  public UserIdentification getPublicUserIdentification(KernelSession kernelSession)
  {
    return new UserIdentification("PUBLIC", null, "PUBLIC User");
  }

  public UserIdentification getSystemUserIdentification(KernelSession kernelSession)
  {
    return new UserIdentification("SYSTEM", null, "System User");
  }
  
}
