/*
 * Registers the chat-text bindings and exposes static accessors for each dependency those classes
 * need. Every accessor follows one rule: when BindingFlags.enabled is set it looks the object up
 * by a BindingKeys key and casts it, otherwise it asks the injector for the class. The providers,
 * the injectors and TextMessageSender.create call these accessors, each passing itself or its
 * injector.
 */
package com.facebook.flash.app.chat.text;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.injection.TextFilter;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class TextSenderModule extends ModuleBase {

  @Override
  protected void configure() {
    // All installs and bindings are made by TextSenderBindings.
    TextSenderBindings.registerBindings(getBinder());
  }

  /**
   * The key and the class must resolve to the same type; a key bound to any other type fails with
   * ClassCastException at the cast.
   */
  public static final TextMessageSender provideTextMessageSender(Injector2 injector) {
    return BindingFlags.enabled
        ? (TextMessageSender) BindingLookup.lookup(BindingKeys.TEXT_MESSAGE_SENDER, injector)
        : injector.getInstance(TextMessageSender.class);
  }

  public static final TextFilterWatcherProvider provideTextFilterWatcherProvider(
      Injector2 injector) {
    return BindingFlags.enabled
        ? (TextFilterWatcherProvider) BindingLookup.lookup(
            BindingKeys.TEXT_FILTER_WATCHER_PROVIDER, injector)
        : injector.getInstance(TextFilterWatcherProvider.class);
  }

  public static final SoundPlayer provideSoundPlayer(Injector2 injector) {
    return BindingFlags.enabled
        ? (SoundPlayer) BindingLookup.lookup(BindingKeys.SOUND_PLAYER, injector)
        : injector.getInstance(SoundPlayer.class);
  }

  public static final FlashMqttClient provideMqttClient(Injector2 injector) {
    return BindingFlags.enabled
        ? (FlashMqttClient) BindingLookup.lookup(BindingKeys.FLASH_MQTT_CLIENT, injector)
        : injector.getInstance(FlashMqttClient.class);
  }

  /**
   * Returns the message cache that TextMessageSender keeps as omnistoreClient and uses to get and
   * create Message objects.
   */
  public static final MessageCache provideOmnistoreClient(Injector2 injector) {
    return BindingFlags.enabled
        ? (MessageCache) BindingLookup.lookup(BindingKeys.MESSAGE_CACHE, injector)
        : injector.getInstance(MessageCache.class);
  }

  public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
    return BindingFlags.enabled
        ? (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector)
        : injector.getInstance(FlashAnalyticsLogger.class);
  }

  public static final ContactManager provideChatDataStore(Injector2 injector) {
    return BindingFlags.enabled
        ? (ContactManager) BindingLookup.lookup(BindingKeys.CONTACT_MANAGER, injector)
        : injector.getInstance(ContactManager.class);
  }

  /**
   * TextFilterWatcherProvider.createWatcher calls this once per watcher.
   */
  public static final TextFilter provideTextFilter(Injector2 injector) {
    return BindingFlags.enabled
        ? (TextFilter) BindingLookup.lookup(BindingKeys.TEXT_FILTER, injector)
        : injector.getInstance(TextFilter.class);
  }
}
