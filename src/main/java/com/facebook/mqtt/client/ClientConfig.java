/*
 * Gives each client setting a default through an overridable getter, so a subclass overrides only
 * the settings it changes. The defaults are listed in the class comment.
 */
package com.facebook.mqtt.client;

import com.facebook.rti.common.analytics.AnalyticsLogger;
import com.facebook.rti.mqtt.common.config.KeepaliveParams;

import java.util.Collections;
import java.util.Map;

/**
 * A client's settings. The defaults: no connection config (the endpoint preference or the
 * default host), no preferred tier or sandbox, no analytics, no health stats, a 60 s keepalive
 * with a 20 s ping timeout.
 */
public abstract class ClientConfig {
  private static final int KEEPALIVE_SECONDS = 60;
  private static final int PING_TIMEOUT_SECONDS = 20;

  /**
   * JSON: {"host_name_v6": host, "analytics_endpoint": url}, or null.
   */
  public String getMqttConnectionConfig() {
    return null;
  }

  /**
   * "sandbox" for the sandbox tier, or null.
   */
  public String getMqttConnectionPreferredTier() {
    return null;
  }

  /**
   * The sandbox host, used on the sandbox tier, or null.
   */
  public String getMqttConnectionPreferredSandbox() {
    return null;
  }

  public AnalyticsLogger getAnalyticsLogger() {
    return null;
  }

  /**
   * Out of 10000: the share of clients that report health stats.
   */
  public int getHealthStatsSamplingRate() {
    // 0 means no client reports; 2500 would mean a quarter of them.
    return 0;
  }

  public long getEndpointCapabilities() {
    return 0L;
  }

  /**
   * Appended to the names of the analytics events.
   */
  public String getCustomAnalyticsEventNameSuffix() {
    // The empty default leaves the event names unchanged.
    return "";
  }

  public String getRequestRoutingRegion() {
    return null;
  }

  public KeepaliveParams getKeepaliveParams() {
    // A new KeepaliveParams on every call, built from the two constants above.
    return new KeepaliveParams(KEEPALIVE_SECONDS, PING_TIMEOUT_SECONDS);
  }

  public Map<String, String> getAppSpecificInfo() {
    // Collections.emptyMap() cannot be changed, so callers that need to add entries must override
    // this.
    return Collections.emptyMap();
  }
}
