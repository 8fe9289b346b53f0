package com.facebook.flash.app.mqtt;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new TypingManager from the bindings reachable through this provider.
 */
public final class TypingManagerProvider
  extends AutoProvider
{
  @Override
  public final Object get()
  {
    return createTypingManager();
  }

  private TypingManager createTypingManager() {
    return new TypingManager(
        TypingModule.getMqttClient(this),
        TypingModule.getClock(this),
        TypingModule.getExecutor(this),
        TypingModule.getAnalytics(this));
  }
}
