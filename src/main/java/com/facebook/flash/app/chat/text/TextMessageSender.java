/*
 * Sends chat text. For non-empty input each method plays a sound, saves a status for the
 * destination, obtains a Message from the message cache and logs an analytics event carrying that
 * message's id plus connection and network fields. The two methods differ in trimming, in how the
 * Message is obtained and in which event and fields are logged. Dependencies arrive through the
 * constructor, either from create or from TextMessageSenderProvider.
 */
package com.facebook.flash.app.chat.text;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashAnalyticsParams;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.inject.Injector2;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

public class TextMessageSender {

  private final ContactManager dataStore;
  private final FlashAnalyticsLogger analytics;
  private final MessageCache omnistoreClient;
  private final FlashMqttClient mqttClient;
  private final SoundPlayer soundPlayer;

  public TextMessageSender(ContactManager dataStore, FlashAnalyticsLogger analytics,
      MessageCache omnistoreClient, FlashMqttClient mqttClient, SoundPlayer soundPlayer) {
    this.dataStore = dataStore;
    this.analytics = analytics;
    this.omnistoreClient = omnistoreClient;
    this.mqttClient = mqttClient;
    this.soundPlayer = soundPlayer;
  }

  /**
   * Resolves the same five dependencies as TextMessageSenderProvider, in the same order, from any
   * injector.
   */
  public static final TextMessageSender create(Injector2 injector) {
    return new TextMessageSender(TextSenderModule.provideChatDataStore(injector),
        TextSenderModule.provideAnalytics(injector),
        TextSenderModule.provideOmnistoreClient(injector),
        TextSenderModule.provideMqttClient(injector),
        TextSenderModule.provideSoundPlayer(injector));
  }

  public final void sendMessage(String message, String destinationUserId, String source,
      boolean isGroup, int numRecipients) {
    // Input is not trimmed here, so whitespace-only text counts as non-empty; TextSenderEditText
    // trims before calling.
    boolean isNotEmpty = !Strings.isNullOrEmpty(message);
    if (isNotEmpty) {
      soundPlayer.playSound(7);

      dataStore.saveStatus(destinationUserId, (byte) 1);

      Message msg = omnistoreClient.getMessage(message, destinationUserId);

      // ImmutableMap.Builder rejects null values, so a null source or connection state throws, and
      // build() throws if buildNetworkParams repeats any of the other keys.
      analytics.logEvent(FlashEvents.FLASH_CHAT_SEND_TEXT_MESSAGE, new ImmutableMap.Builder()
          .put("to", destinationUserId)
          .put("source", source)
          .put("mqtt_connection", mqttClient.getConnectionState())
          .putAll(FlashAnalyticsParams.buildNetworkParams())
          .put("message_id", msg.id())
          .put("is_group", String.valueOf(isGroup))
          .put("num_present", String.valueOf(numRecipients))
          .build());
    }
  }

  public final void sendTextMessage(String message, String destinationUserId, String source) {
    // Trimming comes before the emptiness check, so "  " sends nothing; a null message throws
    // NullPointerException here instead of being skipped.
    message = message.trim();
    boolean isNotEmpty = !Strings.isNullOrEmpty(message);
    if (isNotEmpty) {
      soundPlayer.playSound(7);

      dataStore.saveStatus(destinationUserId, (byte) 1);

      Message msg = omnistoreClient.createMessage(message, source, "", "",
          destinationUserId, new int[] {1});

      // Logs fewer fields than sendMessage: no source, group flag or recipient count.
      analytics.logEvent(FlashEvents.FLASH_CHAT_SEND_TEXT_WITH_ATTACHMENT, new ImmutableMap.Builder()
          .put("to", destinationUserId)
          .put("mqtt_connection", mqttClient.getConnectionState())
          .putAll(FlashAnalyticsParams.buildNetworkParams())
          .put("message_id", msg.id())
          .build());
    }
  }

}
