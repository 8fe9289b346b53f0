/*
 * Fills the injected fields of a FriendItem from the AppModule providers: a contact store, a
 * background executor, an event bus and a contacts data store. Any two instances of this injector
 * count as equal.
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.MembersInjector;

/**
 * Injects {@link FriendItem}, the friend search screen.
 */
public final class InboxItem extends MembersInjector {
  @Override
  public void injectMembers(Object instance) {
    // The instance must be a FriendItem, or the cast throws ClassCastException.
    FriendItem.injectFields((FriendItem) instance,
        AppModule.provideContactStore(this),
        AppModule.provideBackgroundExecutor(this),
        AppModule.provideEventBus(this),
        AppModule.provideContactsDataStore(this));
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof InboxItem;
  }
}
