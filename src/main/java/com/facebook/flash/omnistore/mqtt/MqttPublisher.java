/*
 * Adds one topic name to the MQTT client's subscription list; create ignores the injector and
 * returns a fresh instance on each call.
 */
package com.facebook.flash.omnistore.mqtt;

import com.facebook.flash.service.mqtt.MqttTopicListProvider;
import com.facebook.inject.Injector2;
import com.facebook.rti.common.topic.TopicRegistry;

import java.util.Collections;
import java.util.List;

/**
 * Adds the sync store's topic to the topics the MQTT client subscribes, so the server's sync
 * payloads reach the store.
 */
public class MqttPublisher implements MqttTopicListProvider {

  public static final MqttPublisher create(Injector2 injector) {
    return new MqttPublisher();
  }

  @Override
  public List<String> get() {
    // The list is immutable and holds only the sync topic.
    return Collections.singletonList(TopicRegistry.OMNISTORE_SYNC_TOPIC);
  }
}
