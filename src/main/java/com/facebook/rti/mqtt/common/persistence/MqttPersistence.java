/*
 * A minimal key-value string store; how values are stored is left to implementations.
 */
package com.facebook.rti.mqtt.common.persistence;

/**
 * String values the client keeps across restarts.
 */
public interface MqttPersistence {

  String getString(String key);

  void putString(String key, String value);
}
