/*
 * Builds a new MessageCache on each get() from OmnistoreModule's static providers, using this
 * provider itself as the injector. Reuse comes from the singleton scope OmnistoreBindings gives
 * the binding.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.inject.AutoProvider;

public final class MessageCacheProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createMessageCache();
  }

  private MessageCache createMessageCache() {
    return new MessageCache(
        OmnistoreModule.provideMessageStore(this),
        OmnistoreModule.provideOmnistoreDb(this),
        OmnistoreModule.provideUserSettings(this),
        OmnistoreModule.provideExecutor(this),
        OmnistoreModule.provideNotifier(this),
        OmnistoreModule.provideSession(this),
        OmnistoreModule.provideClock(this));
  }
}
