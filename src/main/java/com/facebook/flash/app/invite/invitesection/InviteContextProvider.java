/*
 * Provider whose get builds a new InviteContext on each call, resolving the Context through
 * InviteModule with this provider as injector.
 */
package com.facebook.flash.app.invite.invitesection;

import com.facebook.flash.app.invite.InviteModule;
import com.facebook.inject.AutoProvider;

public final class InviteContextProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createInviteContext();
  }

  private InviteContext createInviteContext() {
    return new InviteContext(InviteModule.provideContext(this));
  }

}
