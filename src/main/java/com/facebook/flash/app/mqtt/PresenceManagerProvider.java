/*
 * Lets the injector build PresenceManager: every get constructs a fresh instance from
 * TypingModule's getters, unlike getInstance, which shares one instance.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new PresenceManager from the bindings reachable through this provider.
 */
public final class PresenceManagerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createPresenceManager();
  }

  private PresenceManager createPresenceManager() {
    return new PresenceManager(TypingModule.getMqttClient(this),
        TypingModule.getClock(this),
        TypingModule.getExecutor(this),
        TypingModule.getAnalytics(this));
  }
}
