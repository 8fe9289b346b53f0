/*
 * Enumerates the four states an MQTT connection can be in.
 */
package com.facebook.rti.mqtt.connection2;

public enum ConnectionState {
    CONNECTING,
    CONNECT_SENT,
    CONNECTED,
    DISCONNECTED
}
