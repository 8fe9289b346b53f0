/*
 * Named connection failure causes; MqttException uses the constant's name as its message.
 */
package com.facebook.rti.mqtt.connection;

public enum ConnectionError {
  NOT_CONNECTED,
  REF_CODE_EXPIRED;
}
