/*
 * Supplies TextMessageSender for its binding in TextSenderBindings, resolving each dependency with
 * this provider as the injector.
 */
package com.facebook.flash.app.chat.text;

import com.facebook.inject.AutoProvider;

public final class TextMessageSenderProvider extends AutoProvider {

  /**
   * Builds a new sender on every call.
   */
  @Override
  public final Object get() {
    return createSender();
  }

  private TextMessageSender createSender() {
    return new TextMessageSender(TextSenderModule.provideChatDataStore(this),
        TextSenderModule.provideAnalytics(this), TextSenderModule.provideOmnistoreClient(this),
        TextSenderModule.provideMqttClient(this), TextSenderModule.provideSoundPlayer(this));
  }
}
