/*
 * Wraps a connection manager behind a small client API on Android: init builds the whole
 * connection stack once, and later public calls mostly post work onto a dedicated handler thread.
 * The manager reports back through the ConnectionListener methods, which feed setState, message
 * delivery and report data. setState keeps a volatile state and last disconnect cause and tells
 * the state tracker and the optional state listener. Incoming messages and report data reach the
 * user's callback and report listener on that handler thread. init must run first or
 * checkInitialized throws, and the paused flag records whether connect has started the connection.
 */
package com.facebook.mqtt.client.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.facebook.debug.log.Logger;
import com.facebook.mqtt.client.ChannelStatus;
import com.facebook.mqtt.client.ClientConfig;
import com.facebook.mqtt.client.MqttCallback;
import com.facebook.mqtt.client.MqttClient;
import com.facebook.mqtt.client.MqttInitConfig;
import com.facebook.mqtt.client.MqttMessage;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.mqtt.client.ReportListener;
import com.facebook.mqtt.client.MqttChannelState;
import com.facebook.mqtt.client.StateListener;
import com.facebook.rti.common.time.RealtimeClock;
import com.facebook.rti.common.topic.TopicRegistry;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.facebook.rti.mqtt.common.stats.MqttStats;
import com.facebook.rti.mqtt.common.status.ConnectionAction;
import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.common.status.StateTracker;
import com.facebook.rti.mqtt.common.status.StatsFactory;
import com.facebook.rti.mqtt.connection.DisconnectCause;
import com.facebook.rti.mqtt.connection.MqttConnectionFactory;
import com.facebook.rti.mqtt.connection.MqttException;
import com.facebook.rti.mqtt.connection.handler.PacketHandler;
import com.facebook.rti.mqtt.connection.packet.QualityOfService;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;
import com.facebook.rti.mqtt.connection2.ConnectionBuilder;
import com.facebook.rti.mqtt.connection2.ConnectionDetails;
import com.facebook.rti.mqtt.connection2.ConnectionInitializer;
import com.facebook.rti.mqtt.connection2.ConnectionListener;
import com.facebook.rti.mqtt.connection2.ConnectionState;
import com.facebook.rti.mqtt.connection2.MqttConnectionManager;
import com.facebook.rti.mqtt.health.HealthChecker;
import com.facebook.rti.mqtt.common.persistence.MqttPersistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements ConnectionListener so that the connection stack built in configure reports state
 * changes, messages and report data back to this instance.
 */
public final class MqttClientImpl implements MqttClient, ConnectionListener {
  private final ClientConfig clientConfig;

  /**
   * Volatile because getChannelStateMonitor reads it on the caller's thread while setState writes
   * it.
   */
  private volatile ConnectionState state = ConnectionState.DISCONNECTED;
  /**
   * Cause of the latest disconnect; it survives later CONNECTING and CONNECTED states because
   * setState only overwrites it on entering DISCONNECTED.
   */
  private volatile DisconnectCause disconnectReason = null;

  protected MqttConnectionManager connection;

  private StateTracker stateTracker;

  protected MqttCallback callback;

  private StateListener stateListener;
  protected ReportListener reportListener;
  /**
   * True from the first connect until disconnect stops the connection; written only inside tasks
   * posted to the handler thread, and read by checkHealth.
   */
  private boolean paused;

  private HandlerThread handlerThread;
  protected Handler handler;

  /**
   * Volatile so that threads other than the one that ran init see the flag in checkInitialized.
   */
  private volatile boolean initialized;

  protected MqttInitConfig config;
  private Context context;


  protected HealthChecker healthChecker;
  private StatsFactory statsFactory;
  protected MqttPersistence persistence;
  protected MqttStats sessionStats;
  protected ConnectionConfig connectionConfig;

  public MqttClientImpl(ClientConfig clientConfig) {
    this.clientConfig = clientConfig;
  }

  @Override
  public synchronized void init(MqttInitConfig config) {
    Preconditions.checkNotNull(config);
    // A second call after a successful init fails here before any state is touched.
    if (this.initialized) {
      throw new RuntimeException("This client has already been initialized");
    }
    configure(config);
    // Set only after configure returns, so if configure throws the client stays uninitialized and
    // every other public method keeps throwing.
    this.initialized = true;
  }

  @Override
  public void connect() {
    this.checkInitialized();
    // Posting makes connect return at once and runs the start on the handler thread, in order with
    // the other posted tasks.
    this.handler.post(
        new Runnable() {
          @Override
          public void run() {
            enterPausedState(ConnectionAction.PAUSE);
          }
        });
  }

  @Override
  public void disconnect() {
    this.checkInitialized();
    this.handler.post(
        new Runnable() {
          @Override
          public void run() {
            // Does nothing unless connect ran first; otherwise it stops the connection and records
            // DISCONNECTED with no cause.
            exitPausedState(DisconnectReason.SERVICE_STOP);
          }
        });
  }

  @Override
  public void kickConnection() {
    this.checkInitialized();
    this.handler.post(
        new Runnable() {
          @Override
          public void run() {
            // Sends PING to the connection; unlike connect, it does not start a connection that is
            // stopped.
            sendToConnection(ConnectionAction.PING);
          }
        });
  }

  @Override
  public void publish(String topic, byte[] payload, MqttQosLevel options) {
    this.checkInitialized();
    Preconditions.checkNotNull(topic);
    Preconditions.checkNotNull(payload);
    Preconditions.checkNotNull(options);
    // Runs on the caller's thread, not the handler thread, calling the connection manager
    // directly.
    try {
      this.connection.publish(topic, payload, QualityOfService.fromValue(options.qos));
    } catch (MqttException e) {
      // publish failures are ignored
    }
  }

  @Override
  public ChannelStatus getChannelStateMonitor() {
    this.checkInitialized();
    // The stored cause is reported even while CONNECTED, because only the next disconnect replaces
    // it.
    MqttChannelState stateInfo = this.toStateInfo(this.state.name(), this.disconnectReason);
    return new ChannelStatus(stateInfo,
        this.statsFactory.create(this.connection.getStats()).getHealth());
  }

  private void configure(final MqttInitConfig config) {
    this.config = config;
    this.context = this.config.getContext();
    String clientId = this.config.getClientId();
    String initialDeviceId = this.config.getDeviceId();
    String userAgent = this.config.getUserAgent();
    String namespace = this.config.getNamespace();
    this.callback = this.config.getCallback();
    this.stateListener = this.config.getStateListener();
    this.reportListener = this.config.getReportListener();

    // Created here but started further down, just before the Handler is bound to its looper.
    handlerThread = new HandlerThread("MqttThread");

    ConnectionListener connectionListener = this;

    // Passing this client lets config changes reach broadcastConfigChanged.
    connectionConfig = new ClientConnectionConfig(
            this.clientConfig.getMqttConnectionConfig(),
            this.clientConfig.getMqttConnectionPreferredTier(),
            this.clientConfig.getMqttConnectionPreferredSandbox(),
            this);

    sessionStats = connectionConfig.getSessionStats();
    InboxAdapterFactory inboxAdapterFactory =
        new InboxAdapterFactory(clientId,
            userAgent, initialDeviceId);
    this.persistence = new InboxViewHolder(
        this.config.getStorageDir(), namespace);

    // Start and bind to the handler thread
    handlerThread.start();
    // getLooper needs the thread already started; the Handler built here is handed to the
    // connection builder and used for all posted work.
    handler = new Handler(handlerThread.getLooper());

    int samplingRate = this.clientConfig.getHealthStatsSamplingRate();

    // Valid rates run from 0 to 10000 and are read as parts per ten thousand; for example -5 or
    // 20000 is logged and replaced by 1.
    if (samplingRate < 0 || samplingRate > 10000) {
      Logger.warn(
          "MqttClientImpl",
          "Wrong health stats sampling rate found in configuration: %d. Defaulting to 1",
          samplingRate);
      samplingRate = 1;
    }
    // nextInt(10000) yields 0..9999, so a rate of 500 enables health stats for about 5% of inits,
    // 10000 for all of them and 0 for none; the draw happens once per init.
    boolean shouldLog = (new Random().nextInt(10000) < samplingRate);

    // Each flag supplier given here is a ConstantBooleanSupplier, so every such flag reads false;
    // the capabilities and region suppliers return fixed values from clientConfig.
    ConnectionDetails details =
        new ConnectionBuilder()
            .setContext(this.context)
            .setServiceName("Mqtt Simple Client")
            .setConnectionManager(new MqttConnectionManager())
            .setConnectionListener(connectionListener)
            .setAdapterFactory(inboxAdapterFactory)
            .setPersistence(this.persistence)
            .setPacketHandler(new PacketHandler())
            .setConnectionConfig(connectionConfig)
            .withDefaultConfig()
            .setEndpointCapabilitiesSupplier(
                new ConstantLongSupplier(
                    this.clientConfig.getEndpointCapabilities()))
            .setHandler(this.handler)
            .setClock(new RealtimeClock())
            .setAnalyticsLogger(this.clientConfig.getAnalyticsLogger())
            .setCustomAnalyticsEventNameSuffix(this.clientConfig.getCustomAnalyticsEventNameSuffix())
            .setFlagSupplier(new ConstantBooleanSupplier())
            .setExtraFlagSupplier(new ConstantBooleanSupplier())
            .setOptionalFlagSupplier(new ConstantBooleanSupplier())
            .setOverrideFlagSupplier(new ConstantBooleanSupplier())
            .setRequestRoutingRegionSupplier(
                new ConstantRegionSupplier(
                    this.clientConfig.getRequestRoutingRegion()))
            .setFallbackFlagSupplier(new ConstantBooleanSupplier())
            .setKeepaliveParams(this.clientConfig.getKeepaliveParams())
            .setConnectionFactory(new MqttConnectionFactory())
            .withDefaultOptions()
            .setClientId(clientId)
            .setCredentials(this.config.getCredentials())
            .setDebugFlagSupplier(new ConstantBooleanSupplier())
            .setHealthStatsEnabled(shouldLog)
            .setAppSpecificInfo(this.clientConfig.getAppSpecificInfo())
            .build();
    ConnectionDetails connectionDetails = details;

    ConnectionInitializer initializer = new ConnectionInitializer();
    // Subscriptions come from the init config; a null topic list throws NullPointerException
    // inside toTopicSubscriptions.
    initializer.initialize(
        connectionDetails, toTopicSubscriptions(this.config.getSubscribedTopics()));

    // These four fields are read from the initializer after initialize has filled them, so they
    // must follow that call.
    this.connection = initializer.connectionManager;
    this.healthChecker = initializer.healthChecker;
    this.stateTracker = initializer.stateTracker;
    this.statsFactory = initializer.statsFactory;
  }

  /**
   * Starts the connection only when not already started, but forwards the action on every call, so
   * repeated connect calls resend it.
   */
  private void enterPausedState(int creason) {
    if (!this.paused) {
      this.paused = true;
      this.connection.start();
    }
    this.sendToConnection(creason);
  }

  private void exitPausedState(DisconnectReason reason) {
    if (this.paused) {
      this.paused = false;
      this.connection.stop();
      this.disconnectWith(reason);
    }
  }

  private void sendToConnection(int creason) {
    this.connection.sendAction(creason);
  }

  /**
   * Records DISCONNECTED with a null cause, clearing any cause kept from an earlier disconnect
   * reported by the connection.
   */
  private void disconnectWith(DisconnectReason reason) {
    this.connection.disconnect(reason);
    this.setState(ConnectionState.DISCONNECTED, null);
  }

  /**
   * A repeat of the current state is ignored, so two onConnected calls in a row notify only once.
   */
  private void setState(final ConnectionState state, DisconnectCause disconnectReason) {
    if (state != this.state) {
      ConnectionState oldState = this.state;
      this.state = state;
      if (state == ConnectionState.DISCONNECTED) {
        this.disconnectReason = disconnectReason;
      }
      // The fields are written before the tracker and listener are told, so a listener that calls
      // getChannelStateMonitor sees the new state.
      this.stateTracker.onStateChanged(state.name());
      if (this.stateListener != null) {
        // The listener receives the cause passed in, which is null for every state other than
        // DISCONNECTED, even though the stored cause is kept.
        MqttChannelState stateInfo =
            this.toStateInfo(state.name(), disconnectReason);
        this.stateListener.onChannelStateChanged(stateInfo);
      }
    }
  }

  /**
   * Maps the state name onto the public enum by name; a name with no matching constant, or a null
   * name, falls back to DISCONNECTED.
   */
  private MqttChannelState toStateInfo(String state, DisconnectCause reason) {
    com.facebook.mqtt.client.ConnectionState channelState =
        com.facebook.mqtt.client.ConnectionState.DISCONNECTED;
    try {
      channelState = com.facebook.mqtt.client.ConnectionState.valueOf(state);
    } catch (IllegalArgumentException e) {

    } catch (NullPointerException e) {

    }
    return new MqttChannelState(channelState, reason,
        this.connection.getLastConnectTime(), this.connection.getLastDisconnectTime());
  }

  @Override
  public boolean checkHealth() {
    // Reports unhealthy whenever connect has not started the connection, without asking the health
    // checker; the metadata map is discarded after the call.
    boolean healthy = false;
    if (this.paused) {
      HashMap<String, String> metadata = new HashMap<String, String>();
      healthy = this.healthChecker.isHealthy(metadata);
    }
    return healthy;
  }

  /**
   * Gives each topic the same fixed value 1, keeping list order and any duplicates.
   */
  private static List<TopicSubscription> toTopicSubscriptions(List<String> topics) {
    List<TopicSubscription> subscriptions = new ArrayList<TopicSubscription>();
    for (String topic : topics) {
      subscriptions.add(new TopicSubscription(topic, 1));
    }
    return subscriptions;
  }

  private void checkInitialized() {
    if (!initialized) {
      throw new RuntimeException("You must call init() before calling this method");
    }
  }

  @Override
  public void onDisconnected(Optional<DisconnectCause> cause) {
    // An absent cause is stored as null, the same as an explicit disconnect.
    setState(ConnectionState.DISCONNECTED, cause.isPresent() ? cause.get() : null);
  }

  @Override
  public void onConnected() {
    setState(ConnectionState.CONNECTED, null);
  }

  @Override
  public void onConnecting() {
    setState(ConnectionState.CONNECTING, null);
  }

  @Override
  public void deliverMessage(
      final String topic, final byte[] payload, final long messageId) {
    // The callback is read when the task runs, not when the message arrives; if it is null then,
    // the message is dropped.
    runOnHandlerThread(
        new Runnable() {
          @Override
          public void run() {
            MqttCallback callback = MqttClientImpl.this.callback;
            if (callback != null) {
              MqttMessage message = new MqttMessage(topic, payload, messageId);
              callback.onMessageArrived(message);
            }
          }
        });
  }

  private void runOnHandlerThread(Runnable runnable) {
    // Runs inline when already on the handler's looper, so its work stays in order with the
    // caller's; otherwise it is queued to run later.
    if (Looper.myLooper() != handler.getLooper()) {
      handler.post(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * Called from ClientConnectionConfig.onConfigChanged; setPackage limits delivery to receivers in
   * this app's own package.
   */
  final void broadcastConfigChanged() {
    Intent intent = new Intent("com.facebook.rti.mqtt.ACTION_MQTT_CONFIG_CHANGED");
    intent.setPackage(this.context.getPackageName());
    this.context.sendBroadcast(intent);
  }

  @Override
  public void reportData(
      final String topic, final long metricInt, final boolean minVal) {
    // Strips a leading PUBLISH_ before the lookup; for example PUBLISH_abc is looked up as abc,
    // while a topic without the prefix is looked up unchanged.
    runOnHandlerThread(
        new Runnable() {
          @Override
          public void run() {
            String prefix = "PUBLISH_";
            // With no report listener set, the data is dropped.
            if (reportListener != null) {
              String mqttTopic = topic;
              if (topic.startsWith(prefix)) {
                mqttTopic = topic.substring(prefix.length());
              }
              String metricName = TopicRegistry.getTopicName(mqttTopic);
              // fall back to the topic as reported, prefix included
              if (metricName == null) {
                metricName = topic;
              }
              reportListener.onReportData(metricName, metricInt, minVal);
            }
          }
        });
  }
}
