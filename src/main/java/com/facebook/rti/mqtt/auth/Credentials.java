/*
 * An immutable holder of login data. It does no expiry check itself, so the expiry only means
 * something when compared with wall-clock time, such as TimeSource.currentTimeMillis.
 */
package com.facebook.rti.mqtt.auth;

/**
 * A user name and password, valid until the expiry time (milliseconds since the epoch).
 */
public final class Credentials {
  private final String username;
  private final String password;
  private final long expiry;

  public Credentials(String username, String password, long expiry) {
    this.username = username;
    this.password = password;
    this.expiry = expiry;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public long getExpiry() {
    return expiry;
  }
}
