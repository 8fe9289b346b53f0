/*
 * Builds a new ShareTargetCache on each get call, pulling all seven constructor arguments through
 * InviteModule with this provider acting as the Injector2; InviteBindings puts this binding in
 * Singleton scope.
 */
package com.facebook.flash.app.invite;

import com.facebook.inject.AutoProvider;

public final class ShareTargetCacheProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createCache();
  }

  private ShareTargetCache createCache() {
    return new ShareTargetCache(InviteModule.provideMainExecutor(this),
        InviteModule.provideBackgroundExecutor(this),
        InviteModule.provideContext(this),
        InviteModule.provideAppConfig(this),
        InviteModule.provideRequestExecutor(this),
        InviteModule.provideInviteLinkClient(this),
        InviteModule.provideAnalytics(this));
  }
}
