/*
 * Supplies a new InviteLinkClient per get call, its NetworkExecutor resolved through InviteModule
 * with this provider acting as the injector.
 */
package com.facebook.flash.app.invite;

import com.facebook.inject.AutoProvider;

public final class InviteLinkClientProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createClient();
  }
  
  private InviteLinkClient createClient() {
    return new InviteLinkClient(InviteModule.provideNetworkExecutor(this));
  }
}
