/*
 * Injection provider that returns a new FriendshipActions on each get(). It wires in the same
 * AppModule sync, store and Android context arguments that FriendshipActions.create uses.
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.AutoProvider;

public final class FriendshipActionsProvider extends AutoProvider {

  @Override
  public Object get() {
    return createFriendshipActions();
  }

  private FriendshipActions createFriendshipActions() {
    return new FriendshipActions(AppModule.provideOmnistoreSync(this),
        AppModule.provideOmnistoreStore(this),
        AppModule.provideAndroidContext(this));
  }
}
