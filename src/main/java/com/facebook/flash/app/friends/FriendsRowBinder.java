/*
 * Members injector for FriendsFragment. It casts its argument and hands six AppModule-provided
 * dependencies to FriendsFragment.injectFields.
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.MembersInjector;

public final class FriendsRowBinder extends MembersInjector {
  @Override
  public void injectMembers(Object arg) {
    // Any argument that is not a FriendsFragment throws ClassCastException.
    bindFriend((FriendsFragment) arg);
  }

  private void bindFriend(FriendsFragment arg) {
    FriendsFragment.injectFields(
        arg,
        AppModule.provideEventBus(this),
        AppModule.provideAccountManager(this),
        AppModule.provideContactsDataStore(this),
        AppModule.provideAnalytics(this),
        AppModule.provideInviteProvider(this),
        AppModule.provideMobileConfig(this));
  }

  @Override
  public boolean equals(Object obj) {
    // The binder holds no state, so any two instances are equal.
    return obj instanceof FriendsRowBinder;
  }
}
