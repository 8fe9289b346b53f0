package com.facebook.flash.app.mqtt;

import com.facebook.flash.app.events.ConnectionStateEvent;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.flash.service.mqtt.MqttMessagePayloadHandler;
import com.facebook.mqtt.client.MqttQosLevel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for MQTT handlers: registers for topic payloads at construction and for connection events
 * lazily.
 */
public abstract class MqttTopicSubscriber implements
    MqttMessagePayloadHandler {

  private final FlashMqttClient mqttClient;
  private boolean subscribed;

  /**
   * @param mqttClient mqtt client
   * @param topics topics whose payloads this handler receives
   */
  public MqttTopicSubscriber(FlashMqttClient mqttClient, String... topics) {
    this.mqttClient = mqttClient;
    // Each topic maps to this handler; a later handler for the same topic depends on the client.
    for (String topic : topics) {
      mqttClient.setMqttMessagePayloadHandler(topic, this);
    }
  }

  /**
   * Registers for connection events, once.
   */
  protected synchronized final void subscribe() {
    if (subscribed) {
      return;
    }

    subscribed = true;
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onMqttChannelEvent(ConnectionStateEvent event) {
    // State 2 is treated as connected; other states are ignored.
    if (event.state == 2) {
      // only pass if it's connected
      onConnected();
    }
  }

  /**
   * Subclass can override this to get triggered on connected event.
   */
  protected void onConnected() {
  }

  /**
   * Publish notification to server.
   * @param topic mqtt topic
   * @param payload serialized payload
   */
  protected final void publish(String topic, byte[] payload) {
    // Registration waits until the first publish, so onConnected fires only after something was
    // published.
    subscribe();
    // Fire-and-forget QoS: no delivery retry or acknowledgement.
    mqttClient.publish(topic, payload,
        MqttQosLevel.FIRE_AND_FORGET, null);
  }

}
