/*
 * Holds the three identity strings given at construction and hands them out; createIdentity wraps
 * the device id in a new Identity on every call.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.rti.mqtt.auth.Identity;

/**
 * Who a client's connections speak for: the MQTT client id, the user agent and the device.
 */
public final class InboxAdapterFactory {
  private final String clientId;
  private final String userAgent;
  private final String deviceId;

  public InboxAdapterFactory(String clientId, String userAgent, String deviceId) {
    this.clientId = clientId;
    this.userAgent = userAgent;
    this.deviceId = deviceId;
  }

  public String getClientId() {
    return clientId;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public Identity createIdentity() {
    return new Identity(deviceId);
  }
}
