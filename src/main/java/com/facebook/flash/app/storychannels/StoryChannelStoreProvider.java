/*
 * Builds a new StoryChannelStore from the module's four provider methods, with this provider
 * acting as the injector they query. The singleton scope comes from the bindings.
 */
package com.facebook.flash.app.storychannels;

import com.facebook.inject.AutoProvider;

public final class StoryChannelStoreProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new StoryChannelStore(
        StoryChannelModule.provideNetworkExecutor(this),
        StoryChannelModule.provideObjectMapper(this),
        StoryChannelModule.provideSharedPreferences(this),
        StoryChannelModule.provideExecutor(this));
  }
}
