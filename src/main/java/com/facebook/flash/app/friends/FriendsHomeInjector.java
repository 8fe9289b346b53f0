/*
 * Fetches five dependencies from AppModule and passes them, in order, to
 * FriendsHomeFragment.injectFields.
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.MembersInjector;

/** Injects {@link FriendsHomeFragment}. */
public final class FriendsHomeInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object object) {
    // The object must be a FriendsHomeFragment; any other type throws ClassCastException.
    injectHome((FriendsHomeFragment) object);
  }

  private void injectHome(FriendsHomeFragment home) {
    FriendsHomeFragment.injectFields(home,
        AppModule.provideNotificationManager(this),
        AppModule.provideDeviceInfo(this),
        AppModule.provideMainTheme(this),
        AppModule.provideSearchManager(this),
        AppModule.provideProfilePicManager(this));
  }

  /**
   * Every FriendsHomeInjector equals every other, since the class holds no state.
   */
  @Override
  public final boolean equals(Object other) {
    return other instanceof FriendsHomeInjector;
  }
}
