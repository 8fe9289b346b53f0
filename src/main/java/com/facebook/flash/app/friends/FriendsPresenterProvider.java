/*
 * Injection provider that builds a new FriendSearchClient on AppModule's network executor on each
 * get().
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.AutoProvider;

public final class FriendsPresenterProvider extends AutoProvider {
  @Override
  public Object get() {
    return createPresenter();
  }

  private FriendSearchClient createPresenter() {
    return new FriendSearchClient(AppModule.provideNetworkExecutor(this));
  }
}
