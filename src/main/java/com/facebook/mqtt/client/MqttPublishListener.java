package com.facebook.mqtt.client;

/**
 * A listener FlashMqttClient.publish takes; the client sends without reporting back, so it
 * declares nothing.
 */
public interface MqttPublishListener {
}
