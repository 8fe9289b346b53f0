/*
 * An immutable wrapper around one device name string, with no validation.
 */
package com.facebook.rti.mqtt.auth;

/**
 * The device a connection comes from, by name (the device id).
 */
public final class Identity {
  private final String name;

  public Identity(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
