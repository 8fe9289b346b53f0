/*
 * A read-only view of two endpoint overrides; callers must handle null from either getter.
 */
package com.facebook.rti.mqtt.common.config;

/**
 * Where the client connects: the MQTT host, and the analytics endpoint. Either may be null when
 * not set.
 */
public interface EndpointSettings {

  String getHostNameIpv6();

  String getAnalyticsEndpoint();
}
