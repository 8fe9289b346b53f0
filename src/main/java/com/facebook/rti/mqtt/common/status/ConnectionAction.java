/*
 * Plain int action codes passed to MqttConnectionManager.sendAction, kept in a non-instantiable
 * holder rather than an enum.
 */
package com.facebook.rti.mqtt.common.status;

/**
 * What MqttConnectionManager.sendAction is asked to do.
 */
public final class ConnectionAction {
  /** Sent by the client's connect(): connect unless connected or connecting already. */
  public static final int PAUSE = 0;
  /** Sent by the client's kickConnection(): ping when connected, else connect now. */
  public static final int PING = 1;

  private ConnectionAction() {
  }
}
