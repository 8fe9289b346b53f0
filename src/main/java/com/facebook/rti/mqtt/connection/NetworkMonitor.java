/*
 * Observer and policy hook for a connection. It receives lifecycle, packet, connack and failure
 * notifications and log calls. Through isAllowed it decides whether a ConnectAttempt may proceed,
 * and it supplies the active Android network info, last activity time and retry delay.
 */
package com.facebook.rti.mqtt.connection;

import android.net.NetworkInfo;

import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.connection.packet.MqttPacket;

public interface NetworkMonitor {

  void onStart();

  void notifyPacket(MqttPacket packet);

  void notifyConnack(ConnectionResult result);

  void notifyFailure(DisconnectReason disconnectreason,
      MqttPacketType mqttpackettype, Throwable t);

  void logMessage(String string);

  void logPair(String string, String value);

  void logException(Throwable throwable, String string,
      String detail);

  void setForeground(boolean bool);

  boolean isAllowed(ConnectAttempt connectattempt);

  NetworkInfo getActiveNetworkInfo();

  void recordReturnCode(ConnectAttempt connectattempt);

  void reset();

  long getLastActivityTime();

  long getRetryDelay();
}
