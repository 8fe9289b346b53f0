/*
 * Fluent setters fill a single ConnectionDetails and return the builder so calls can chain.
 * build() returns that same instance, not a copy, so setters called after build() still change it
 * and every build() shares it. Nothing is checked here: a setter left uncalled leaves null or 0,
 * and ConnectionInitializer and MqttConnectionManager then throw NullPointerException when they
 * reach that field. The timing values and the in-flight limit come only from withDefaultConfig()
 * and withDefaultOptions().
 */
package com.facebook.rti.mqtt.connection2;

import android.content.Context;
import android.os.Handler;

import com.facebook.mqtt.client.impl.ConnectionConfig;
import com.facebook.mqtt.client.impl.InboxAdapterFactory;
import com.facebook.rti.common.analytics.AnalyticsLogger;
import com.facebook.rti.common.supplier.Supplier;
import com.facebook.rti.common.time.Clock;
import com.facebook.rti.mqtt.common.config.KeepaliveParams;
import com.facebook.rti.mqtt.common.persistence.MqttPersistence;
import com.facebook.rti.mqtt.connection.MqttConnectionFactory;
import com.facebook.rti.mqtt.connection.handler.PacketHandler;
import com.facebook.rti.mqtt.credentials.MqttCredentials;

import java.util.Map;

/**
 * Collects what a connection manager needs; build() hands it over as ConnectionDetails.
 */
public final class ConnectionBuilder {
  private final ConnectionDetails details = new ConnectionDetails();

  public ConnectionBuilder setContext(Context context) {
    details.context = context;
    return this;
  }

  public ConnectionBuilder setServiceName(String serviceName) {
    details.serviceName = serviceName;
    return this;
  }

  /**
   * The instance that ConnectionInitializer calls init on and keeps; it is not created here.
   */
  public ConnectionBuilder setConnectionManager(MqttConnectionManager connectionManager) {
    details.connectionManager = connectionManager;
    return this;
  }

  /**
   * Receives every state change, message and data report the manager passes on.
   */
  public ConnectionBuilder setConnectionListener(ConnectionListener connectionListener) {
    details.connectionListener = connectionListener;
    return this;
  }

  /**
   * Asked on every connect for the identity, the client id and the user agent.
   */
  public ConnectionBuilder setAdapterFactory(InboxAdapterFactory adapterFactory) {
    details.adapterFactory = adapterFactory;
    return this;
  }

  /**
   * Stores the connect hash that decides whether a session starts clean, and is also handed to the
   * connection factory.
   */
  public ConnectionBuilder setPersistence(MqttPersistence persistence) {
    details.persistence = persistence;
    return this;
  }

  /**
   * Handed to each connection through the manager's getPacketHandler.
   */
  public ConnectionBuilder setPacketHandler(PacketHandler packetHandler) {
    details.packetHandler = packetHandler;
    return this;
  }

  /**
   * Supplies the host, port, security setting and the session stats that the manager and the
   * factory share.
   */
  public ConnectionBuilder setConnectionConfig(ConnectionConfig connectionConfig) {
    details.connectionConfig = connectionConfig;
    return this;
  }

  /**
   * The connect timeout (30 s) and the reconnect backoff (2 s, doubling up to 5 min).
   */
  public ConnectionBuilder withDefaultConfig() {
    // Without this call all three stay 0. The connection config then gets a 0 ms connect timeout,
    // and the backoff stays 0, so every reconnect is posted with no delay.
    details.connectTimeoutSeconds = 30;
    details.initialBackoffSeconds = 2;
    details.maxBackoffSeconds = 300;
    return this;
  }

  public ConnectionBuilder setEndpointCapabilitiesSupplier(Supplier supplier) {
    details.endpointCapabilitiesSupplier = supplier;
    return this;
  }

  /**
   * The manager does its state work on this handler's thread and registers its broadcast receivers
   * with it.
   */
  public ConnectionBuilder setHandler(Handler handler) {
    details.handler = handler;
    return this;
  }

  /**
   * Used by the state tracker, the health checker and the last-activity time.
   */
  public ConnectionBuilder setClock(Clock clock) {
    details.clock = clock;
    return this;
  }

  /**
   * Goes into the manager's health logger together with the suffix and the health-stats flag.
   */
  public ConnectionBuilder setAnalyticsLogger(AnalyticsLogger analyticsLogger) {
    details.analyticsLogger = analyticsLogger;
    return this;
  }

  public ConnectionBuilder setCustomAnalyticsEventNameSuffix(String suffix) {
    details.customAnalyticsEventNameSuffix = suffix;
    return this;
  }

  public ConnectionBuilder setFlagSupplier(Supplier supplier) {
    details.flagSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setExtraFlagSupplier(Supplier supplier) {
    details.extraFlagSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setOptionalFlagSupplier(Supplier supplier) {
    details.optionalFlagSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setOverrideFlagSupplier(Supplier supplier) {
    details.overrideFlagSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setRequestRoutingRegionSupplier(Supplier supplier) {
    details.requestRoutingRegionSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setFallbackFlagSupplier(Supplier supplier) {
    details.fallbackFlagSupplier = supplier;
    return this;
  }

  /**
   * The manager reads the keepalive and ping-timeout values only once, in init.
   */
  public ConnectionBuilder setKeepaliveParams(KeepaliveParams keepaliveParams) {
    details.keepaliveParams = keepaliveParams;
    return this;
  }

  /**
   * Creates each connection; ConnectionInitializer configures it before the manager can connect.
   */
  public ConnectionBuilder setConnectionFactory(MqttConnectionFactory connectionFactory) {
    details.connectionFactory = connectionFactory;
    return this;
  }

  /**
   * An in-flight limit of 20 publishes for the connection config.
   */
  public ConnectionBuilder withDefaultOptions() {
    // Without this call maxInFlight stays 0.
    details.maxInFlight = 20;
    return this;
  }

  public ConnectionBuilder setClientId(String clientId) {
    details.clientId = clientId;
    return this;
  }

  /**
   * The user id goes into each connection config, and the password is handed out through the
   * manager's getPassword.
   */
  public ConnectionBuilder setCredentials(MqttCredentials credentials) {
    details.credentials = credentials;
    return this;
  }

  /**
   * A null supplier counts as off; only Boolean.TRUE turns verbose logging on.
   */
  public ConnectionBuilder setDebugFlagSupplier(Supplier supplier) {
    details.debugFlagSupplier = supplier;
    return this;
  }

  public ConnectionBuilder setHealthStatsEnabled(boolean enabled) {
    details.healthStatsEnabled = enabled;
    return this;
  }

  public ConnectionBuilder setAppSpecificInfo(Map<String, String> appSpecificInfo) {
    details.appSpecificInfo = appSpecificInfo;
    return this;
  }

  public ConnectionDetails build() {
    return details;
  }
}
