/*
 * Parses the connection config JSON once in the constructor into two optional strings. From those,
 * plus the tier and the sandbox preference, it then answers where and how to connect. Subclasses
 * supply onConfigChanged. One MqttStats instance lives for the whole life of the config.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.rti.mqtt.common.config.EndpointSettings;
import com.facebook.rti.mqtt.common.stats.MqttStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a client connects, from its configuration: the connection config JSON
 * ({"host_name_v6": host, "analytics_endpoint": url}, both optional), the preferred tier and the
 * preferred sandbox host. Also holds the client's counts.
 *
 * The host is the config's host, else the endpoint preference (HostInfoProvider), else the
 * sandbox host on the sandbox tier, else DEFAULT_HOST. The sandbox tier talks plain MQTT on the
 * port of the endpoint setting "sandbox_port", else 1883; the others TLS on port 443.
 */
public abstract class ConnectionConfig implements EndpointSettings {
  public static final String DEFAULT_HOST = "mqtt-latest.example";
  static final String SANDBOX_TIER = "sandbox";
  private static final int TLS_PORT = 443;
  private static final int SANDBOX_PORT = 1883;

  private final String hostName;
  private final String analyticsEndpoint;
  private final String preferredTier;
  private final String preferredSandbox;
  private final MqttStats sessionStats = new MqttStats();

  public ConnectionConfig(String config, String preferredTier, String preferredSandbox) {
    JSONObject json = null;
    if (config != null && !config.isEmpty()) {
      try {
        json = new JSONObject(config);
      } catch (JSONException e) {
        // An unreadable config counts as empty.
        json = null;
      }
    }
    // optString gives "" for a missing key and emptyToNull turns that into null, so an absent or
    // empty host reads as unset.
    this.hostName = json == null ? null : emptyToNull(json.optString("host_name_v6"));
    this.analyticsEndpoint =
        json == null ? null : emptyToNull(json.optString("analytics_endpoint"));
    this.preferredTier = preferredTier;
    this.preferredSandbox = preferredSandbox;
  }

  private static String emptyToNull(String value) {
    return value == null || value.isEmpty() ? null : value;
  }

  /**
   * Called when the endpoint settings change, so the client connects again.
   */
  public abstract void onConfigChanged();

  @Override
  public String getHostNameIpv6() {
    return hostName;
  }

  @Override
  public String getAnalyticsEndpoint() {
    return analyticsEndpoint;
  }

  /**
   * Example: with no config host, a preference host of "", tier "sandbox" and preferredSandbox
   * "h", the result is "h"; on any other tier the same inputs give DEFAULT_HOST.
   * endpointPreference is read only when the config has no host, and must then be non-null.
   */
  public String getHost(EndpointSettings endpointPreference) {
    if (hostName != null) {
      return hostName;
    }
    String preferred = emptyToNull(endpointPreference.getHostNameIpv6());
    if (preferred != null) {
      return preferred;
    }
    if (isSandboxTier() && emptyToNull(preferredSandbox) != null) {
      return preferredSandbox;
    }
    return DEFAULT_HOST;
  }

  public int getPort(int sandboxPortSetting) {
    // Example: the sandbox tier with a setting of 0 or -1 gives 1883, and with 8883 gives 8883;
    // any other tier, including a null tier, gives 443 and ignores the setting.
    return !isSandboxTier() ? TLS_PORT : sandboxPortSetting > 0 ? sandboxPortSetting : SANDBOX_PORT;
  }

  public boolean isSecure() {
    return !isSandboxTier();
  }

  private boolean isSandboxTier() {
    // The constant comes first so a null tier counts as not sandbox, which makes the connection
    // TLS on port 443.
    return SANDBOX_TIER.equals(preferredTier);
  }

  /**
   * Reconnects are logged when the config names an analytics endpoint.
   */
  public boolean isReconnectLoggingEnabled() {
    return analyticsEndpoint != null;
  }

  /**
   * The client's counts, over all its connections.
   */
  public MqttStats getSessionStats() {
    return sessionStats;
  }
}
