/*
 * Holds a user id and password that never change after construction; create is the only way in and
 * passes both values straight to the private constructor without checks, so either may be null.
 */
package com.facebook.rti.mqtt.credentials;

/**
 * The user a client connects as: the user id and the auth token that proves it. They go in the
 * CONNECT packet's user name and password.
 */
public final class MqttCredentials {
  private final String userId;
  private final String password;

  private MqttCredentials(String userId, String password) {
    this.userId = userId;
    this.password = password;
  }

  public static MqttCredentials create(String userId, String password) {
    return new MqttCredentials(userId, password);
  }

  public String getUserId() {
    return userId;
  }

  public String getPassword() {
    return password;
  }
}
