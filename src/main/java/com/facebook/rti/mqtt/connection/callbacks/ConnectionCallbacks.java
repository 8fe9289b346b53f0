package com.facebook.rti.mqtt.connection.callbacks;

import com.facebook.rti.mqtt.connection.MqttEventListener;

/**
 * The events of one connection, for the one that owns it. Called on the connection's threads.
 */
public interface ConnectionCallbacks extends MqttEventListener {
}
