/*
 * Bridges both directions through two volatile fields. The anonymous OmnistoreMqtt that getLogger
 * returns sends through topicPublisher and stores the receiver the store registers, while
 * onConnect and handleMessageMqttPayload pass events to that receiver. Traffic in either direction
 * that arrives before its field is set is logged and dropped, so setTopicPublisher should come
 * before the store sends.
 */
package com.facebook.flash.omnistore.mqtt;

import com.facebook.debug.log.Logger;
import com.facebook.flash.service.mqtt.MqttMessagePayloadHandler;
import com.facebook.omnistore.OmnistoreBLogLogger;
import com.facebook.omnistore.OmnistoreMqtt;
import com.facebook.rti.common.topic.TopicRegistry;

/**
 * The sync store's link to the MQTT client: the store's payloads go out on the sync topic
 * through the topic publisher, the payloads that come in on that topic go to the store, and so
 * does each connect. The store's logger (the constructor's) stays with the store.
 */
public class FlashOmnistoreMqttPublisher implements MqttMessagePayloadHandler {
  private static final String TAG = "FlashOmnistoreMqttPublisher";

  /**
   * volatile so a value set on one thread is seen by reads on another.
   */
  private volatile MqttTopicPublisher topicPublisher;
  private volatile OmnistoreMqtt.Receiver receiver;

  private final OmnistoreMqtt link = new OmnistoreMqtt() {
    @Override
    public void sendPayload(byte[] payload) {
      // Read once into a local so the null check and the call use the same value even if the field
      // changes in between.
      MqttTopicPublisher publisher = topicPublisher;
      if (publisher == null) {
        Logger.warn(TAG, "No topic publisher yet, dropping a sync payload");
        return;
      }
      // Publishes by topic id, while incoming payloads are matched by topic name.
      publisher.publishTopic(TopicRegistry.OMNISTORE_SYNC_TOPIC_ID, payload);
    }

    @Override
    public void setReceiver(OmnistoreMqtt.Receiver newReceiver) {
      receiver = newReceiver;
    }
  };

  public FlashOmnistoreMqttPublisher(OmnistoreBLogLogger logger) {
  }

  public void setTopicPublisher(MqttTopicPublisher topicPublisher) {
    this.topicPublisher = topicPublisher;
  }

  /**
   * The link the store is opened with.
   */
  public OmnistoreMqtt getLogger() {
    return link;
  }

  /**
   * The MQTT client connected: the store sends its subscriptions and waiting writes again.
   */
  public void onConnect() {
    OmnistoreMqtt.Receiver current = receiver;
    if (current != null) {
      current.onConnected();
    }
  }

  @Override
  public void handleMessageMqttPayload(String topic, byte[] payload) {
    OmnistoreMqtt.Receiver current = receiver;
    // Messages on any other topic are ignored without logging.
    if (!TopicRegistry.OMNISTORE_SYNC_TOPIC.equals(topic)) {
      return;
    }
    if (current == null) {
      Logger.warn(TAG, "Sync payload before the store started, dropped");
      return;
    }
    current.onPayloadReceived(payload);
  }
}
