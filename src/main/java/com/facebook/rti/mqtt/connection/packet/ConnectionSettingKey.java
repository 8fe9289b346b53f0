/*
 * Names each setting a connection carries and ties it to the snake_case string it is keyed by.
 * Callers use getKey(), not name(), to get that string, because the two differ in case.
 */
package com.facebook.rti.mqtt.connection.packet;

/**
 * The JSON keys of ConnectionSettings.
 */
public enum ConnectionSettingKey {
  USER_ID("user_id"),
  AGENT("agent"),
  CAPABILITIES("capabilities"),
  CLIENT_MQTT_SESSION_ID("client_mqtt_session_id"),
  NETWORK_TYPE("network_type"),
  NETWORK_SUBTYPE("network_subtype"),
  MAKE_USER_AVAILABLE_IN_FOREGROUND("make_user_available_in_foreground"),
  NO_AUTOMATIC_FOREGROUND("no_automatic_foreground"),
  DEVICE_ID("device_id"),
  DEVICE_SECRET("device_secret"),
  INITIAL_FOREGROUND_STATE("initial_foreground_state"),
  ENDPOINT_CAPABILITIES("endpoint_capabilities"),
  PUBLISH_FORMAT("publish_format"),
  CLIENT_TYPE("client_type"),
  APP_ID("app_id"),
  SUBSCRIBE_TOPICS("subscribe_topics"),
  CONNECT_HASH("connect_hash"),
  DATACENTER_PREFERENCE("datacenter_preference"),
  CLIENT_STACK("client_stack"),
  APP_SPECIFIC_INFO("app_specific_info");

  private final String key;

  ConnectionSettingKey(String key) {
    this.key = key;
  }

  /**
   * Returns the string given to the constructor, which stays fixed for each constant.
   */
  public String getKey() {
    return key;
  }
}
