/*
 * The session methods the MQTT client calls; ConnectivityMonitor answers them through the binding
 * in FlashModuleBindings.
 */
package com.facebook.flash.common;

/**
 * The session as the MQTT client sees it. Bound to ConnectivityMonitor.
 */
public interface FlashUserSession {
  String getUserId();

  String getAuthToken();

  boolean isLoggedIn();

  /**
   * Whether the client should connect to the MQTT host that runs the latest server build.
   */
  boolean shouldUseLatestMqttHost();
}
