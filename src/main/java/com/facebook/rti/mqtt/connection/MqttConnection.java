/*
 * Contract for an MQTT client connection. It covers starting and stopping, attaching a network
 * monitor and connection state, and connecting with a subscribe payload. It also sends publish,
 * subscribe, unsubscribe, ping and disconnect packets, each of which can fail with IOException.
 * encodePublish turns a publish packet into a string.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.mqtt.connection2.ConnectionState;
import com.facebook.rti.mqtt.connection.packet.PublishPacket;
import com.facebook.rti.mqtt.connection.packet.SubscribePayload;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;

import java.io.IOException;
import java.util.List;

public interface MqttConnection {

  void start();

  void stop();

  String getClientId();

  void attach(NetworkMonitor networkmonitor, ConnectionState connectionstate);

  void setKeepAlive(int i);

  void connect(String s, int i, boolean flag, SubscribePayload payload, int j,
      boolean flag1);

  void publish(String s, byte[] payload, int i, int j)
      throws IOException;

  void subscribe(List<TopicSubscription> list, int i)
      throws IOException;

  void unsubscribe(List<String> list, int i)
      throws IOException;

  void ping()
      throws IOException;

  void disconnect()
      throws IOException;

  String encodePublish(PublishPacket publishpacket);
}
