/*
 * Builds a new FriendNuxHelper on every create call. It pairs an invite-section factory taken from
 * the injector with the caller's inbox source and button color.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.common.InboxSource;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

/**
 * Creates {@link FriendNuxHelper} instances: the friendship actions come from the injector, the
 * source and button color from the caller.
 */
public class PymkHelperFactory extends AssistedProvider<FriendNuxHelper> {
  public PymkHelperFactory() {
  }

  public PymkHelperFactory(Injector2 injector) {
    super(injector);
  }

  public final FriendNuxHelper create(InboxSource source, FriendButtonColor color) {
    // This provider itself is passed to AppModule as the injector.
    return new FriendNuxHelper(AppModule.provideInviteSectionFactory(this), source, color);
  }
}
