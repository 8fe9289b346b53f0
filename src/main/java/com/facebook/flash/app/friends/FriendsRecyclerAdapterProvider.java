/*
 * Injection provider that builds a new FriendsRecyclerAdapter on each get(), passing it the value
 * from AppModule.provideSettings as the helper factory.
 */
package com.facebook.flash.app.friends;

import com.facebook.inject.AutoProvider;

public final class FriendsRecyclerAdapterProvider extends AutoProvider {

  @Override
  public Object get() {
    return createRecyclerAdapter();
  }

  private FriendsRecyclerAdapter createRecyclerAdapter() {
    return new FriendsRecyclerAdapter(AppModule.provideSettings(this));
  }
}
