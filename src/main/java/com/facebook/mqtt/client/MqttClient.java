/*
 * Declares a client's calls. init comes once with an MqttInitConfig. connect keeps the connection
 * up, publish sends over it, kickConnection pings or reconnects at once, and disconnect stops.
 */
package com.facebook.mqtt.client;

/**
 * An MQTT client: one connection to the server, kept up between connect() and disconnect().
 * init() comes first, once.
 */
public interface MqttClient {

  void init(MqttInitConfig config);

  /**
   * Starts keeping the connection up, connecting now unless connected or connecting.
   */
  void connect();

  void disconnect();

  /**
   * Pings when connected, else connects at once without waiting for a backoff.
   */
  void kickConnection();

  void publish(String topic, byte[] payload, MqttQosLevel qos);

  ChannelStatus getChannelStateMonitor();

  boolean checkHealth();
}
