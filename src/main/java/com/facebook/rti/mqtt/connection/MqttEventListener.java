/*
 * Callback interface through which connection code reports incoming packets and messages, connect,
 * connack and disconnect outcomes, errors and log events to an observer.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.mqtt.connection.packet.MqttPacket;

public interface MqttEventListener {

  void onPacket(MqttPacket mqttpacket);

  void onEvent(String s, int i);

  void logEvent(String s, long l, boolean flag);

  void logError(String s, String s1, Throwable throwable);

  void onConnected();

  void onMessage(String s, byte[] payload, long l);

  void onDisconnected();

  void onError(int i, Throwable throwable);

  void onConnackFailed(ConnectionResult result);

  void onConnack(ConnectionResult result);
}
