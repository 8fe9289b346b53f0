/*
 * MqttConnectionImpl calls both getters on each use: it fetches the codec for every encode and
 * decode, and the password when it builds CONNECT.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.mqtt.connection.handler.PacketHandler;

/**
 * What a connection takes from the one that owns it: the packet codec, and the password for its
 * CONNECT (the connection config carries the user name only).
 */
public interface ConnectionDelegate {

  PacketHandler getPacketHandler();

  String getPassword();
}
