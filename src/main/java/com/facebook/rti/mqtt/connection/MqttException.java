/*
 * Checked MQTT failure whose message is either absent, a given string, or a ConnectionError name.
 */
package com.facebook.rti.mqtt.connection;

public final class MqttException
  extends Exception
{
  public MqttException()
  {
  }

  public MqttException(ConnectionError connectionerror)
  {
    super(connectionerror.name());
  }

  public MqttException(String s)
  {
    super(s, null);
  }
}
