/*
 * Declares the one callback through which an implementer receives each server message.
 */
package com.facebook.mqtt.client;

/**
 * Gets the messages the server sends, on the client's thread.
 */
public interface MqttCallback {

  void onMessageArrived(MqttMessage message);
}
