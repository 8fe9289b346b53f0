/*
 * Tracks the connection lifecycle through activeConnection and state. connect() creates a
 * connection through the factory and runs its handshake on the executor. Callbacks posts that
 * connection's events back to the handler, and closeConnection() ends it and may post
 * reconnectTask after a doubling backoff. init() must run before start(), and start() before any
 * connect, because connect() returns early while stopped. A late event from an old connection is
 * dropped because it no longer matches activeConnection, which closeConnection() clears first;
 * publish, subscribe and unsubscribe share a single message-id counter.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.facebook.debug.log.Logger;
import com.facebook.mqtt.client.impl.ConnectionConfig;
import com.facebook.rti.common.sharedprefs.SharedPreferencesHelper;
import com.facebook.rti.common.supplier.Supplier;
import com.facebook.rti.common.time.Clock;
import com.facebook.rti.common.time.TimeSource;
import com.facebook.rti.common.util.ClockProvider;
import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.common.analytics.MqttHealthLogger;
import com.facebook.rti.mqtt.common.config.EndpointSettings;
import com.facebook.rti.mqtt.common.ssl.SslConfig;
import com.facebook.rti.mqtt.common.stats.MqttStats;
import com.facebook.rti.mqtt.common.status.ConnectionAction;
import com.facebook.rti.mqtt.connection.ConnectionDelegate;
import com.facebook.rti.mqtt.connection.ConnectionError;
import com.facebook.rti.mqtt.connection.ConnectionResult;
import com.facebook.rti.mqtt.connection.DisconnectCause;
import com.facebook.rti.mqtt.connection.MqttConnection;
import com.facebook.rti.mqtt.connection.MqttException;
import com.facebook.rti.mqtt.connection.callbacks.ConnectionCallbacks;
import com.facebook.rti.mqtt.connection.handler.PacketHandler;
import com.facebook.rti.mqtt.connection.packet.MqttPacket;
import com.facebook.rti.mqtt.connection.packet.QualityOfService;
import com.facebook.rti.mqtt.connection.packet.SubscribePayload;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one MQTT connection up while started: connects on request, pings every keepalive
 * interval and gives a connection up when a ping goes unanswered, connects again after a loss
 * with a doubling backoff, follows the network and the endpoint settings, and tells its
 * listener of every change. Everything but publish() and the getters runs on the handler's
 * thread; the socket work runs on a small pool of its own.
 */
public final class MqttConnectionManager implements ConnectionDelegate {
  private static final String TAG = "MqttConnectionManager";
  /**
   * Broadcasting this action drops the open connection and connects again at once.
   */
  static final String ACTION_CONFIG_CHANGED = "com.facebook.rti.mqtt.ACTION_MQTT_CONFIG_CHANGED";
  private static final String ACTION_LOCAL_CONNECTIVITY_CHANGED =
      "com.facebook.orca.ACTION_NETWORK_CONNECTIVITY_CHANGED";
  private static final String ACTION_POWER_SAVE_MODE_CHANGED =
      "android.os.action.POWER_SAVE_MODE_CHANGED";
  /** The persisted connect hash of the last accepted connection. */
  private static final String CONNECT_HASH_KEY = "connect_hash";

  NetworkChecker networkChecker;
  ConnectionConfig connectionConfig;
  MqttHealthLogger healthLogger;
  /**
   * The connection that is opening or open, or null. It is volatile because publish() and the
   * executor tasks read it off the handler thread.
   */
  volatile MqttConnection activeConnection;

  private ConnectionDetails details;
  private Context context;
  private Handler handler;
  private ConnectionListener listener;
  private EndpointSettings endpointPreference;
  private ScheduledExecutorService executor;
  private final SslConfig sslConfig = new SslConfig();
  private final TimeSource timeSource = new TimeSource();
  private final List<TopicSubscription> subscriptions = new ArrayList<TopicSubscription>();
  /**
   * Handed to each connection config; it grows by one per connect and goes back to 0 when a
   * connect is accepted.
   */
  private final AtomicInteger attemptCount = new AtomicInteger();
  /**
   * The last id handed out; it starts at 0, so the first id is 1.
   */
  private final AtomicInteger lastMessageId = new AtomicInteger();
  private volatile ConnectionState state = ConnectionState.DISCONNECTED;
  private volatile long lastConnectTime;
  private volatile long lastDisconnectTime;
  /**
   * Clock time from details.clock of the last server packet, whereas the connect and disconnect
   * times above come from timeSource.
   */
  private volatile long lastActivityMs;
  private int keepAliveSeconds;
  private int pingTimeoutSeconds;
  /**
   * While this is 0, the next lost connection waits the initial backoff; connectNow() and an
   * accepted connect set it back to 0.
   */
  private long backoffMs;
  /**
   * Only start() and stop() change it; it gates connect(), the keepalive loop, reconnects and
   * intent handling.
   */
  private boolean started;

  private final Runnable keepAliveTask = new KeepAliveTask(this);
  /**
   * Runs the keepalive task, then posts itself again one keepalive interval later while started;
   * stop() removes the pending post.
   */
  private final Runnable keepAliveLoop = new Runnable() {
    @Override
    public void run() {
      keepAliveTask.run();
      if (started) {
        handler.postDelayed(this, getKeepAliveMs());
      }
    }
  };
  private final Runnable pingTimeoutTask = new PingTimeoutTask(this);
  private final Runnable reconnectTask = new ReconnectTask(this);
  private final ActionReceiver actionReceiver = new ActionReceiver(this);
  private final PowerSaveModeReceiver powerSaveModeReceiver = new PowerSaveModeReceiver(this);
  private final SharedPreferences.OnSharedPreferenceChangeListener endpointListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
          // Any change to the endpoint preferences, whatever the key, is passed on to the
          // connection config.
          connectionConfig.onConfigChanged();
        }
      };

  /**
   * Copies what later calls need from details and builds the helpers; keepalive values are read
   * only here. Calling it twice would add the subscriptions twice.
   */
  void init(ConnectionDetails details, List<TopicSubscription> subscriptions) {
    this.details = details;
    this.context = details.context;
    this.handler = details.handler;
    this.listener = details.connectionListener;
    this.connectionConfig = details.connectionConfig;
    this.subscriptions.addAll(subscriptions);
    this.networkChecker = new NetworkChecker(context);
    this.endpointPreference = new HostInfoProvider(context);
    this.healthLogger = new MqttHealthLogger(details.analyticsLogger,
        details.customAnalyticsEventNameSuffix, details.healthStatsEnabled);
    this.keepAliveSeconds = details.keepaliveParams.keepAliveSeconds;
    this.pingTimeoutSeconds = details.keepaliveParams.pingTimeoutSeconds;
    // Two threads, so a connect that waits on its IPv4 fallback leaves one for the fallback.
    this.executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "MqttIo");
        thread.setDaemon(true);
        return thread;
      }
    });
  }

  /**
   * Follows the network, the power save mode and the endpoint settings, and starts the keepalive
   * checks. Connecting is left to sendAction.
   */
  public void start() {
    if (started) {
      return;
    }
    started = true;
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(ACTION_LOCAL_CONNECTIVITY_CHANGED);
    filter.addAction(ACTION_CONFIG_CHANGED);
    // With the handler as the scheduler, onReceive runs on the handler's thread, so intent
    // handling runs alongside the other state work.
    context.registerReceiver(actionReceiver, filter, null, handler);
    context.registerReceiver(powerSaveModeReceiver,
        new IntentFilter(ACTION_POWER_SAVE_MODE_CHANGED), null, handler);
    SharedPreferencesHelper.getPreferences(context, SharedPreferencesHelper.ENDPOINT_PREFS)
        .registerOnSharedPreferenceChangeListener(endpointListener);
    // The first keepalive check comes one full interval after start.
    handler.postDelayed(keepAliveLoop, getKeepAliveMs());
  }

  /**
   * Stops following and checking; the connection itself is closed by disconnect().
   */
  public void stop() {
    if (!started) {
      return;
    }
    started = false;
    context.unregisterReceiver(actionReceiver);
    context.unregisterReceiver(powerSaveModeReceiver);
    SharedPreferencesHelper.getPreferences(context, SharedPreferencesHelper.ENDPOINT_PREFS)
        .unregisterOnSharedPreferenceChangeListener(endpointListener);
    // The pending reconnect and ping timeout are dropped too, and closeConnection plans no new
    // reconnect while stopped.
    handler.removeCallbacks(keepAliveLoop);
    handler.removeCallbacks(reconnectTask);
    handler.removeCallbacks(pingTimeoutTask);
  }

  /**
   * PAUSE connects only when there is no connection open or opening. PING pings an open connection
   * and otherwise connects when idle. Both connect through connectNow, which resets the backoff.
   */
  public void sendAction(int action) {
    switch (action) {
      case ConnectionAction.PAUSE:
        if (!isConnected() && !isConnecting()) {
          connectNow();
        }
        break;
      case ConnectionAction.PING:
        if (isConnected()) {
          sendKeepalive();
        } else if (!isConnecting()) {
          connectNow();
        }
        break;
      default:
        Logger.warn(TAG, "Unknown connection action %d", action);
        break;
    }
  }

  /**
   * Connects without waiting for a pending backoff, which starts over.
   */
  private void connectNow() {
    // Set to zero so that, if this attempt is lost too, the wait starts again from the initial
    // backoff.
    backoffMs = 0;
    handler.removeCallbacks(reconnectTask);
    connect();
  }

  public boolean isConnected() {
    return state == ConnectionState.CONNECTED;
  }

  public boolean isConnecting() {
    return state == ConnectionState.CONNECTING || state == ConnectionState.CONNECT_SENT;
  }

  /**
   * Starts a connection, unless one is open or opening, the manager is stopped or there is no
   * network (the network change will bring it).
   */
  void connect() {
    // Also returns while a connection is opening, because activeConnection is set at the start of
    // every attempt.
    if (activeConnection != null || !started || !networkChecker.isNetworkAvailable()) {
      return;
    }
    // A direct connect replaces any reconnect that was planned.
    handler.removeCallbacks(reconnectTask);
    final String host = connectionConfig.getHost(endpointPreference);
    final int port = connectionConfig.getPort(SharedPreferencesHelper.getPreferences(context,
        SharedPreferencesHelper.ENDPOINT_PREFS).getInt("sandbox_port", 0));
    final boolean secure = connectionConfig.isSecure();
    attemptCount.incrementAndGet();
    com.facebook.rti.mqtt.connection.ConnectionConfig config =
        new com.facebook.rti.mqtt.connection.ConnectionConfig(host, port,
            details.connectTimeoutSeconds * 1000, secure,
            details.adapterFactory.createIdentity(), details.credentials.getUserId(),
            details.adapterFactory.getClientId(),
            new ClockProvider() {
              @Override
              public String getId() {
                return details.adapterFactory.getUserAgent();
              }
            },
            attemptCount, keepAliveSeconds, pingTimeoutSeconds, details.initialBackoffSeconds,
            details.maxInFlight, details.initialBackoffSeconds, details.maxBackoffSeconds,
            new Supplier<Long>() {
              @Override
              public Long get() {
                return timeSource.currentTimeMillis();
              }
            },
            subscriptions, false, true, true, false, secure, isVerbose(),
            new HashMap<String, String>());
    // A new user (or build) starts a clean session; the same one picks up the messages the
    // server kept while it was away.
    final String connectHash = config.getClientIdHash();
    // Example: with nothing stored yet the session starts clean. After the first accepted connect
    // with hash H, later connects with H keep the session, and any other hash starts clean again.
    final boolean cleanSession = connectHash == null
        || !connectHash.equals(details.persistence.getString(CONNECT_HASH_KEY));
    Callbacks callbacks = new Callbacks(connectHash);
    final MqttConnection connection = details.connectionFactory.createConnection(sslConfig,
        config, timeSource, executor, this, callbacks);
    // Set before activeConnection is set and before the handshake is queued. Callbacks post to the
    // handler, which runs them only after this method returns, so both fields are set when they
    // compare.
    callbacks.connection = connection;
    connection.setKeepAlive(keepAliveSeconds);
    activeConnection = connection;
    setState(ConnectionState.CONNECTING);
    listener.onConnecting();
    // A copy, so later subscribe or unsubscribe calls don't change what this handshake sends.
    final SubscribePayload payload =
        new SubscribePayload(new ArrayList<TopicSubscription>(subscriptions));
    // The SUBSCRIBE that follows the CONNECT takes its id from the shared counter.
    final int subscribeMessageId = nextMessageId();
    if (isVerbose()) {
      Logger.debug(TAG, "Connecting to %s:%d as %s", host, port, connection.getClientId());
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // The handshake blocks on the socket, so it runs on the executor, and its outcome comes
        // back through Callbacks.
        connection.connect(host, port, secure, payload, subscribeMessageId, cleanSession);
      }
    });
  }

  /**
   * Like connect(), it keeps the current backoff, unlike connectNow().
   */
  void reconnect() {
    connect();
  }

  /**
   * Pings, and gives the connection up when no packet comes back within the ping timeout.
   */
  void sendKeepalive() {
    final MqttConnection connection = activeConnection;
    if (connection == null) {
      return;
    }
    // Only one timeout is ever pending: a new ping restarts it, and any packet received cancels it
    // in Callbacks.onPacket.
    handler.removeCallbacks(pingTimeoutTask);
    handler.postDelayed(pingTimeoutTask, getPingTimeoutMs());
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          connection.ping();
        } catch (IOException e) {
          lose(connection, e);
        }
      }
    });
  }

  /**
   * Closes the open connection. SERVICE_STOP is the client's own disconnect; any other reason
   * counts as a lost connection.
   */
  public void disconnect(DisconnectReason reason) {
    // Does nothing when no connection is open, since closeConnection ignores null.
    closeConnection(activeConnection, reason,
        reason == DisconnectReason.SERVICE_STOP
            ? DisconnectCause.CLIENT_DISCONNECT : DisconnectCause.CONNECTION_LOST);
  }

  /**
   * Ends the connection if it is still the open one, tells the listener, and plans the next
   * connect when the connection was lost while started.
   */
  void closeConnection(final MqttConnection connection, DisconnectReason reason,
      DisconnectCause cause) {
    // Ignores repeat closes and closes of a connection that has already been replaced.
    if (connection == null || connection != activeConnection) {
      return;
    }
    // Cleared first, so callbacks already queued for this connection find it is no longer active.
    activeConnection = null;
    handler.removeCallbacks(pingTimeoutTask);
    setState(ConnectionState.DISCONNECTED);
    lastDisconnectTime = timeSource.currentTimeMillis();
    getStats().recordDisconnect(reason.name());
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The socket close runs on the executor so the handler thread never blocks on it.
          connection.disconnect();
        } catch (IOException e) {
          // Already closed.
        }
      }
    });
    listener.onDisconnected(Optional.of(cause));
    // No reconnect follows the client's own disconnect or a config change (both
    // CLIENT_DISCONNECT), nor KEEPALIVE_SHOULD_NOT_CONNECT or NETWORK_LOST, where a returning
    // network connects through handleIntent. CONNECT_FAILED, authentication failures included,
    // does plan one.
    if (started
        && cause != DisconnectCause.CLIENT_DISCONNECT
        && reason != DisconnectReason.KEEPALIVE_SHOULD_NOT_CONNECT
        && reason != DisconnectReason.NETWORK_LOST) {
      // Example with 2 s and 300 s: the waits are 2000, 4000, 8000 … 256000 ms, and then 300000 ms
      // each time after.
      backoffMs = backoffMs == 0
          ? details.initialBackoffSeconds * 1000L
          : Math.min(backoffMs * 2, details.maxBackoffSeconds * 1000L);
      handler.postDelayed(reconnectTask, backoffMs);
    }
  }

  /**
   * Sends a message on the open connection, from any thread. Throws when there is none or the
   * write fails (then the connection is given up).
   */
  public void publish(String topic, byte[] payload, QualityOfService qos) throws MqttException {
    MqttConnection connection = activeConnection;
    // Checked on the calling thread; if the state changes right after, the write fails and the
    // catch below handles it.
    if (connection == null || !isConnected()) {
      throw new MqttException(ConnectionError.NOT_CONNECTED);
    }
    try {
      // QoS 0 sends id 0, which the encoder leaves off the wire; every other level takes the next
      // shared id.
      connection.publish(topic, payload, qos.value, qos.value > 0 ? nextMessageId() : 0);
    } catch (IOException e) {
      lose(connection, e);
      throw new MqttException(e.getMessage());
    }
  }

  void subscribe(List<TopicSubscription> topics) {
    if (topics == null || topics.isEmpty()) {
      return;
    }
    // Kept even while disconnected, so the next connect's SUBSCRIBE includes these topics;
    // duplicates are not checked for.
    subscriptions.addAll(topics);
    // A copy, so later changes to the caller's list don't change what is sent.
    final List<TopicSubscription> toSend = new ArrayList<TopicSubscription>(topics);
    sendOnConnection(new ConnectionWrite() {
      @Override
      public void write(MqttConnection connection) throws IOException {
        connection.subscribe(toSend, nextMessageId());
      }
    });
  }

  void unsubscribe(List<String> topics) {
    if (topics == null || topics.isEmpty()) {
      return;
    }
    // Removes every entry whose topic is listed, whatever its QoS and however often it appears.
    for (Iterator<TopicSubscription> it = subscriptions.iterator(); it.hasNext(); ) {
      if (topics.contains(it.next().topic)) {
        it.remove();
      }
    }
    final List<String> toSend = new ArrayList<String>(topics);
    sendOnConnection(new ConnectionWrite() {
      @Override
      public void write(MqttConnection connection) throws IOException {
        connection.unsubscribe(toSend, nextMessageId());
      }
    });
  }

  private interface ConnectionWrite {
    void write(MqttConnection connection) throws IOException;
  }

  /**
   * Writes on the open connection, if connected; a later connect subscribes anyway.
   */
  private void sendOnConnection(final ConnectionWrite write) {
    final MqttConnection connection = activeConnection;
    if (connection == null || !isConnected()) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          write.write(connection);
        } catch (IOException e) {
          lose(connection, e);
        }
      }
    });
  }

  /**
   * A write failed: give the connection up on the handler's thread.
   */
  private void lose(final MqttConnection connection, Throwable error) {
    // Logs on the thread where the write failed, either the executor or the publisher's thread.
    Logger.warn(TAG, "Write failed", error);
    handler.post(new Runnable() {
      @Override
      public void run() {
        // If another connection is active by the time this runs, closeConnection ignores this one.
        closeConnection(connection, DisconnectReason.CONNECTION_LOST,
            DisconnectCause.CONNECTION_LOST);
      }
    });
  }

  /**
   * For the receivers: network changes, the power save mode and endpoint setting changes.
   */
  static void handleIntent(MqttConnectionManager manager, Intent intent) {
    String action = intent.getAction();
    // Drops intents that arrive while stopped, and intents with no action.
    if (!manager.started || action == null) {
      return;
    }
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
        || ACTION_LOCAL_CONNECTIVITY_CHANGED.equals(action)) {
      if (!manager.networkChecker.isNetworkAvailable()) {
        // Closing with NETWORK_LOST plans no reconnect; the next connectivity change that finds a
        // network connects again.
        manager.disconnect(DisconnectReason.NETWORK_LOST);
      } else if (!manager.isConnected() && !manager.isConnecting()) {
        manager.connectNow();
      }
    } else if (ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
      // Runs the keepalive task at once instead of waiting for the next loop.
      manager.keepAliveTask.run();
    } else if (ACTION_CONFIG_CHANGED.equals(action)) {
      if (manager.activeConnection != null) {
        // CLIENT_DISCONNECT keeps closeConnection from planning a reconnect, because connectNow
        // follows right away with the new settings.
        manager.closeConnection(manager.activeConnection, DisconnectReason.CONFIG_CHANGED,
            DisconnectCause.CLIENT_DISCONNECT);
      }
      manager.connectNow();
    }
  }

  private void setState(ConnectionState newState) {
    state = newState;
  }

  private int nextMessageId() {
    // Message ids run from 1 to 65535; 0 is not a valid id.
    while (true) {
      int current = lastMessageId.get();
      // Example: 65535 → 1, and 0 (the start) → 1. compareAndSet retries when another thread took
      // an id in between, so no two callers get the same id.
      int next = current >= 0xffff ? 1 : current + 1;
      if (lastMessageId.compareAndSet(current, next)) {
        return next;
      }
    }
  }

  private boolean isVerbose() {
    // Read on every call, so the flag can change while running.
    return details.debugFlagSupplier != null
        && Boolean.TRUE.equals(details.debugFlagSupplier.get());
  }

  public long getKeepAliveMs() {
    // The long multiply keeps large second values from overflowing an int.
    return keepAliveSeconds * 1000L;
  }

  public long getPingTimeoutMs() {
    return pingTimeoutSeconds * 1000L;
  }

  /**
   * The clock time of the last packet from the server.
   */
  public long getLastActivityMs() {
    return lastActivityMs;
  }

  public MqttStats getStats() {
    // The same stats object that ConnectionInitializer passed to the connection factory.
    return connectionConfig.getSessionStats();
  }

  public long getLastConnectTime() {
    return lastConnectTime;
  }

  public long getLastDisconnectTime() {
    return lastDisconnectTime;
  }

  @Override
  public PacketHandler getPacketHandler() {
    return details.packetHandler;
  }

  @Override
  public String getPassword() {
    return details.credentials.getPassword();
  }

  /**
   * The events of one connection. State changes are moved to the handler's thread and dropped
   * once the connection is no longer the open one; messages and data reports go straight on.
   */
  private final class Callbacks implements ConnectionCallbacks {
    /**
     * This attempt's hash, stored only once its CONNACK is accepted.
     */
    private final String connectHash;
    /**
     * Set right after creation in connect(); volatile because both the connection's thread and the
     * handler thread read it.
     */
    volatile MqttConnection connection;

    Callbacks(String connectHash) {
      this.connectHash = connectHash;
    }

    @Override
    public void onPacket(MqttPacket packet) {
      Clock clock = details.clock;
      // Runs on the connection's thread. Any server packet counts as activity and cancels a
      // pending ping timeout.
      lastActivityMs = clock.now();
      handler.removeCallbacks(pingTimeoutTask);
    }

    @Override
    public void onEvent(String name, int value) {
      if (isVerbose()) {
        Logger.debug(TAG, "%s: %d", name, value);
      }
    }

    @Override
    public void logEvent(String name, long bytes, boolean isTx) {
      // Passed on directly on the connection's thread, not posted to the handler.
      listener.reportData(name, bytes, isTx);
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
      Logger.warn(tag, message, throwable);
    }

    @Override
    public void onConnected() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // A late acceptance for a connection that has since been closed or replaced is ignored.
          if (connection != activeConnection) {
            return;
          }
          setState(ConnectionState.CONNECTED);
          lastConnectTime = timeSource.currentTimeMillis();
          lastActivityMs = details.clock.now();
          // Success resets the backoff and the attempt count, so the next loss starts again from
          // the initial wait.
          backoffMs = 0;
          attemptCount.set(0);
          // Stored here and not at connect time, so a refused or failed connect never turns off
          // the clean session for the next try.
          details.persistence.putString(CONNECT_HASH_KEY, connectHash);
          listener.onConnected();
        }
      });
    }

    @Override
    public void onMessage(String topic, byte[] payload, long messageId) {
      // Delivered directly on the connection's thread, without a check against activeConnection.
      listener.deliverMessage(topic, payload, messageId);
    }

    @Override
    public void onDisconnected() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          closeConnection(connection, DisconnectReason.CONNECTION_LOST,
              DisconnectCause.CONNECTION_LOST);
        }
      });
    }

    @Override
    public void onError(int code, Throwable throwable) {
      // Only logged; this callback does not close the connection.
      Logger.warn(TAG, throwable, "Connection error %d", code);
    }

    @Override
    public void onConnackFailed(final ConnectionResult result) {
      Logger.warn(TAG, "Connect failed: %s", result);
      handler.post(new Runnable() {
        @Override
        public void run() {
          // CONNECT_FAILED is not among the reasons that skip reconnecting, so even a refused
          // login is tried again after the backoff.
          closeConnection(connection, DisconnectReason.CONNECT_FAILED,
              result.isAuthenticationFailure()
                  ? DisconnectCause.AUTHENTICATION_FAILED : DisconnectCause.CONNECT_FAILED);
        }
      });
    }

    @Override
    public void onConnack(ConnectionResult result) {
      if (isVerbose()) {
        Logger.debug(TAG, "CONNACK: %s", result);
      }
    }
  }
}
