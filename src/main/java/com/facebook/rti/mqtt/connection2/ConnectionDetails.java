/*
 * A plain set of package-private fields that ConnectionBuilder writes and that
 * ConnectionInitializer and MqttConnectionManager read directly, with no copying or checks. The
 * constructor is package-private, so instances are only made inside this package.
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
 * Everything a connection manager is set up with, as ConnectionBuilder collected it. Times are
 * in seconds.
 */
public final class ConnectionDetails {
  /**
   * Used to register the receivers and to open the endpoint preferences.
   */
  Context context;
  String serviceName;
  MqttConnectionManager connectionManager;
  ConnectionListener connectionListener;
  InboxAdapterFactory adapterFactory;
  MqttPersistence persistence;
  PacketHandler packetHandler;
  ConnectionConfig connectionConfig;
  Handler handler;
  Clock clock;
  AnalyticsLogger analyticsLogger;
  String customAnalyticsEventNameSuffix;
  /**
   * The manager reads this only once, in init.
   */
  KeepaliveParams keepaliveParams;
  MqttConnectionFactory connectionFactory;
  String clientId;
  /**
   * Read for the user id on every connect and for the password whenever a connection asks.
   */
  MqttCredentials credentials;
  boolean healthStatsEnabled;
  Map<String, String> appSpecificInfo;
  Supplier endpointCapabilitiesSupplier;
  Supplier requestRoutingRegionSupplier;
  Supplier flagSupplier;
  Supplier extraFlagSupplier;
  Supplier optionalFlagSupplier;
  Supplier overrideFlagSupplier;
  Supplier fallbackFlagSupplier;
  /** Verbose logging of the packets when it gives true. */
  Supplier debugFlagSupplier;

  /** The connect timeout. */
  int connectTimeoutSeconds;
  /** The first wait before connecting again after a lost connection; doubled on each failure. */
  int initialBackoffSeconds;
  /**
   * The cap on the doubled backoff. With 2 and 300 the waits run 2, 4, 8 … 256 s, and then 300 s
   * for every loss after that.
   */
  int maxBackoffSeconds;
  /** The in-flight limit given to each connection's config. */
  int maxInFlight;

  ConnectionDetails() {
  }
}
