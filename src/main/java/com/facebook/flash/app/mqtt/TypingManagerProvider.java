/*
 * Creates a new TypingManager on every get call, taking the client, clock, executor and analytics
 * from TypingModule with this provider as injector.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.inject.AutoProvider;

public final class TypingManagerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createTypingManager();
  }

  private TypingManager createTypingManager() {
    return new TypingManager(TypingModule.getMqttClient(this),
        TypingModule.getClock(this),
        TypingModule.getExecutor(this),
        TypingModule.getAnalytics(this));
  }

}
