package com.facebook.rti.mqtt.connection;

public interface MqttTag {
  // just a marker interface
}
