/*
 * Drives one connection from start to end. connect() runs on the caller's thread and then hands
 * reading over to a daemon reader thread. Publishes, subscribes and pings write from whichever
 * thread calls them, under a dedicated write lock. The socket, its streams and the closed flag are
 * the shared state. close() is the single exit path, and the closed flag both stops the reader and
 * decides whether a failure gets reported. Every packet in or out is counted in MqttStats and
 * logged through the callbacks, and incoming packets also go to the network monitor.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.common.time.Clock;
import com.facebook.rti.common.time.TimeSource;
import com.facebook.rti.mqtt.common.analytics.DisconnectReason;
import com.facebook.rti.mqtt.common.ssl.SocketFactory;
import com.facebook.rti.mqtt.common.ssl.SslConfig;
import com.facebook.rti.mqtt.common.stats.MqttStats;
import com.facebook.rti.mqtt.connection.callbacks.ConnectionCallbacks;
import com.facebook.rti.mqtt.connection.handler.PacketHandler;
import com.facebook.rti.mqtt.connection.packet.ConnackPacket;
import com.facebook.rti.mqtt.connection.packet.MessageContext;
import com.facebook.rti.mqtt.connection.packet.MessageId;
import com.facebook.rti.mqtt.connection.packet.MessageIdPacket;
import com.facebook.rti.mqtt.connection.packet.MqttMessageType;
import com.facebook.rti.mqtt.connection.packet.MqttPacket;
import com.facebook.rti.mqtt.connection.packet.PublishHeader;
import com.facebook.rti.mqtt.connection.packet.PublishPacket;
import com.facebook.rti.mqtt.connection.packet.SubscribeHeader;
import com.facebook.rti.mqtt.connection.packet.SubscribePacket;
import com.facebook.rti.mqtt.connection.packet.SubscribePayload;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;
import com.facebook.rti.mqtt.connection2.ConnectionState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One MQTT 3.1.1 connection over TCP, with TLS when secure. connect() blocks while it opens the
 * socket, sends CONNECT and waits for the CONNACK; once accepted, a reader thread takes the
 * server's packets, answers QoS 1 and 2 publishes and passes every packet to the callbacks. The
 * send methods write on the calling thread. Used once: after it ends, the owner makes a new one.
 */
final class MqttConnectionImpl implements MqttConnection {
  /** How long the IPv6 address has before the IPv4 one is tried as well. */
  private static final int FALLBACK_DELAY_MS = 300;

  private final SslConfig sslConfig;
  private final MqttStats stats;
  private final ConnectionConfig config;
  private final TimeSource timeSource;
  private final Clock clock;
  private final ScheduledExecutorService scheduler;
  private final ConnectionDelegate delegate;
  private final ConnectionCallbacks callbacks;
  /**
   * Serializes whole packet writes, so packets from different threads never interleave on the
   * stream. It is separate from the object lock so that close() can run while a write is blocked.
   */
  private final Object writeLock = new Object();
  /** Ids of QoS 2 publishes received and not yet released, so each is delivered once. */
  private final Set<Integer> pendingQos2 = new HashSet<Integer>();

  /**
   * Set by attach() and read from both the connect thread and the reader thread. Each use copies
   * it to a local first, so the null check and the calls see the same monitor.
   */
  private volatile NetworkMonitor networkMonitor;
  private volatile ConnectionState state = ConnectionState.DISCONNECTED;
  private volatile int keepAliveSeconds;
  /**
   * Set once by close() and never cleared. It ends the read loop and stops failures caused by the
   * close itself from being reported.
   */
  private volatile boolean closed;
  /**
   * The socket and streams are assigned together under the object lock once the socket is
   * connected, and are null before that.
   */
  private Socket socket;
  private OutputStream out;
  private DataInputStream in;
  private CountingInputStream counter;
  private Thread readerThread;

  MqttConnectionImpl(SslConfig sslConfig, MqttStats stats, ConnectionConfig config,
      TimeSource timeSource, Clock clock, ScheduledExecutorService scheduler,
      ConnectionDelegate delegate, ConnectionCallbacks callbacks) {
    this.sslConfig = sslConfig;
    this.stats = stats;
    this.config = config;
    this.timeSource = timeSource;
    this.clock = clock;
    this.scheduler = scheduler;
    this.delegate = delegate;
    this.callbacks = callbacks;
    // Milliseconds are truncated to whole seconds: 60000 gives 60 and 1500 gives 1. setKeepAlive
    // may replace the value before CONNECT is encoded.
    this.keepAliveSeconds = config.getKeepAliveMs() / 1000;
  }

  /**
   * Starts the reader, once the connect was accepted.
   */
  @Override
  public synchronized void start() {
    // At most one reader per connection, none after close, and none before connect() has set up
    // the input stream.
    if (readerThread != null || closed || in == null) {
      return;
    }
    readerThread = new Thread(new Runnable() {
      @Override
      public void run() {
        readLoop();
      }
    }, "MqttReader");
    readerThread.setDaemon(true);
    readerThread.start();
  }

  /**
   * Closes the socket without a DISCONNECT; the reader ends without reporting.
   */
  @Override
  public void stop() {
    close();
  }

  @Override
  public String getClientId() {
    return config.getClientId();
  }

  @Override
  public void attach(NetworkMonitor networkmonitor, ConnectionState connectionstate) {
    this.networkMonitor = networkmonitor;
    this.state = connectionstate;
  }

  @Override
  public void setKeepAlive(int seconds) {
    this.keepAliveSeconds = seconds;
  }

  /**
   * Connects, then subscribes to the given topics with the given message id. Reports the
   * outcome with onConnack and onConnected, or onConnackFailed; nothing is thrown.
   */
  @Override
  public void connect(String host, int port, boolean secure, SubscribePayload payload,
      int subscribeMessageId, boolean cleanSession) {
    // State moves to CONNECTING, then to CONNECT_SENT once the socket is open, then to CONNECTED
    // on an accepted CONNACK. Any failure returns it to DISCONNECTED through close().
    state = ConnectionState.CONNECTING;
    long startMs = clock.now();
    stats.connectAttempts.incrementAndGet();
    ConnectAttempt attempt =
        new ConnectAttempt(host, port, config.getAttemptCount(), timeSource.currentTimeMillis());
    NetworkMonitor monitor = networkMonitor;
    if (monitor != null) {
      // The monitor may veto the attempt before any socket is opened; a veto is reported like a
      // connect failure, with code -1.
      monitor.onStart();
      if (!monitor.isAllowed(attempt)) {
        fail(new ConnectionResult(false, -1, new IOException("connect not allowed now")));
        return;
      }
    }
    try {
      Socket connected = openSocket(host, port);
      if (secure) {
        // TLS wraps the socket that is already connected, so the handshake counts toward this
        // connect and its failures land in the catch below.
        connected = sslConfig.wrap(connected, host, port);
      }
      synchronized (this) {
        // A stop() that ran while the socket was opening wins: the new socket is closed and no
        // callback fires.
        if (closed) {
          connected.close();
          return;
        }
        socket = connected;
        // The counter wraps the buffered stream, so it counts the bytes the decoder actually
        // consumes, not bytes read ahead from the socket.
        counter = new CountingInputStream(new BufferedInputStream(connected.getInputStream()));
        in = new DataInputStream(counter);
        out = new BufferedOutputStream(connected.getOutputStream());
      }
      state = ConnectionState.CONNECT_SENT;
      write(delegate.getPacketHandler().encodeConnect(config.getClientId(),
          config.getUsername(), delegate.getPassword(), keepAliveSeconds, cleanSession),
          "CONNECT");
      // Only the CONNACK wait is bounded by the configured timeout; setting it back to 0 lets the
      // reader block for as long as the link is idle.
      connected.setSoTimeout(config.getTimeout());
      MqttPacket packet = delegate.getPacketHandler().decode(in);
      connected.setSoTimeout(0);
      // The first packet goes through the same accounting and callbacks as any later packet, even
      // when it turns out not to be a CONNACK.
      received(packet);
      if (!(packet instanceof ConnackPacket)) {
        throw new IOException("Expected CONNACK, got " + packet.getListener());
      }
      // Code 0 means accepted. For example, code 5 gives a refused result, which fail() reports
      // and isAuthenticationFailure() recognises.
      int returnCode = ((ConnackPacket) packet).getReturnCode().value;
      attempt.setReturnCode(returnCode);
      ConnectionResult result = new ConnectionResult(returnCode == 0, returnCode, null);
      if (monitor != null) {
        monitor.recordReturnCode(attempt);
        monitor.notifyConnack(result);
      }
      if (returnCode != 0) {
        fail(result);
        return;
      }
      state = ConnectionState.CONNECTED;
      stats.connects.incrementAndGet();
      callbacks.onEvent("connect_duration_ms", (int) (clock.now() - startMs));
      callbacks.onConnack(result);
      // The reader starts before SUBSCRIBE is sent, so the SUBACK is read by the reader thread.
      start();
      if (payload != null && !payload.subscriptions.isEmpty()) {
        subscribe(payload.subscriptions, subscribeMessageId);
      }
      // A subscribe write that throws lands in the catch, so the caller then sees onConnackFailed
      // after onConnack and never gets onConnected.
      callbacks.onConnected();
    } catch (IOException e) {
      if (monitor != null) {
        monitor.notifyFailure(DisconnectReason.CONNECT_FAILED, null, e);
      }
      fail(new ConnectionResult(false, -1, e));
    }
  }

  private void fail(ConnectionResult result) {
    // Reading closed before close() sets it means a failure is reported at most once, and never
    // after stop().
    boolean wasClosed = closed;
    close();
    if (!wasClosed) {
      callbacks.onConnackFailed(result);
    }
  }

  /**
   * Connects to the host's first IPv6 address, and after a short delay also to its first IPv4
   * one, keeping whichever connects first; a host with one kind of address gets one try.
   */
  private Socket openSocket(String host, int port) throws IOException {
    InetAddress ipv6 = null;
    InetAddress ipv4 = null;
    for (InetAddress address : InetAddress.getAllByName(host)) {
      if (ipv6 == null && address instanceof Inet6Address) {
        ipv6 = address;
      } else if (ipv4 == null && address instanceof Inet4Address) {
        ipv4 = address;
      }
    }
    if (ipv6 != null && ipv4 != null) {
      return new SocketConnector(ipv6, ipv4, port, config.getTimeout(), new SocketFactory(),
          scheduler, FALLBACK_DELAY_MS).connect();
    }
    // With addresses of only one family there is no race, and that single address gets the whole
    // timeout.
    return SocketUtils.createSocket(ipv6 != null ? ipv6 : ipv4, port, config.getTimeout());
  }

  private void readLoop() {
    try {
      // Closing the socket makes the blocked decode throw, and that is how stop() ends this loop.
      while (!closed) {
        MqttPacket packet = delegate.getPacketHandler().decode(in);
        received(packet);
        handle(packet);
      }
    } catch (IOException e) {
      // Only a failure not caused by close() is reported, in this order: the monitor, the error
      // log, close, then onDisconnected.
      if (!closed) {
        NetworkMonitor monitor = networkMonitor;
        if (monitor != null) {
          monitor.notifyFailure(DisconnectReason.CONNECTION_LOST,
              MqttPacketType.NETWORK_THREAD_LOOP, e);
        }
        callbacks.logError("MqttConnection", "connection lost", e);
        close();
        callbacks.onDisconnected();
      }
    }
  }

  private void received(MqttPacket packet) {
    // Taking the count resets it, so each packet reports only its own bytes; for example, a
    // two-byte PINGRESP reports 2.
    long bytes = counter.takeCount();
    stats.recordReceived((int) bytes);
    String name = packet.getListener().name();
    if (packet instanceof PublishPacket) {
      name = ((PublishPacket) packet).getPublishHeader().topic;
    }
    callbacks.logEvent(name, bytes, false);
    NetworkMonitor monitor = networkMonitor;
    if (monitor != null) {
      monitor.notifyPacket(packet);
    }
    callbacks.onPacket(packet);
  }

  private void handle(MqttPacket packet) throws IOException {
    switch (packet.getListener()) {
      case PUBLISH: {
        PublishPacket publish = (PublishPacket) packet;
        PublishHeader header = publish.getPublishHeader();
        int qos = packet.getInfo().qos;
        boolean deliver = true;
        if (qos == 1) {
          sendMessageId(MqttMessageType.PUBACK, header.messageId);
        } else if (qos == 2) {
          synchronized (pendingQos2) {
            // add returns false for an id that is already pending, so a redelivered QoS 2 publish
            // is acknowledged again with PUBREC but not delivered twice.
            deliver = pendingQos2.add(header.messageId);
          }
          sendMessageId(MqttMessageType.PUBREC, header.messageId);
        }
        if (deliver) {
          stats.messagesReceived.incrementAndGet();
          callbacks.onMessage(header.topic, publish.getPayloadBytes(), header.messageId);
        }
        break;
      }
      case PUBREL: {
        int messageId = ((MessageIdPacket) packet).getMessageId().messageId;
        synchronized (pendingQos2) {
          pendingQos2.remove(messageId);
        }
        sendMessageId(MqttMessageType.PUBCOMP, messageId);
        break;
      }
      case PUBREC:
        // For outgoing QoS 2 publishes, the server's PUBREC is answered with PUBREL; the matching
        // PUBCOMP only reaches the callbacks.
        sendMessageId(MqttMessageType.PUBREL, ((MessageIdPacket) packet).getMessageId().messageId);
        break;
      default:
        // PUBACK, PUBCOMP, SUBACK, UNSUBACK and PINGRESP only go to the callbacks.
        break;
    }
  }

  private void sendMessageId(MqttMessageType type, int messageId) throws IOException {
    write(delegate.getPacketHandler().encode(new MessageIdPacket(
        new MessageContext(type, type == MqttMessageType.PUBREL ? 1 : 0),
        new MessageId(messageId))), type.name());
  }

  @Override
  public void publish(String topic, byte[] payload, int qos, int messageId) throws IOException {
    PublishPacket packet = new PublishPacket(new MessageContext(MqttMessageType.PUBLISH, qos),
        new PublishHeader(topic, messageId), payload);
    write(delegate.getPacketHandler().encode(packet), "PUBLISH_" + topic);
    stats.messagesSent.incrementAndGet();
  }

  @Override
  public void subscribe(List<TopicSubscription> list, int messageId) throws IOException {
    // SUBSCRIBE and UNSUBSCRIBE carry the QoS 1 flag bits that MQTT 3.1.1 requires in their fixed
    // header.
    write(delegate.getPacketHandler().encode(new SubscribePacket(
        new MessageContext(MqttMessageType.SUBSCRIBE, 1), new SubscribeHeader(messageId),
        new SubscribePayload(list))), MqttMessageType.SUBSCRIBE.name());
  }

  @Override
  public void unsubscribe(List<String> list, int messageId) throws IOException {
    write(delegate.getPacketHandler().encode(new MqttPacket(
        new MessageContext(MqttMessageType.UNSUBSCRIBE, 1), new MessageId(messageId), list)),
        MqttMessageType.UNSUBSCRIBE.name());
  }

  @Override
  public void ping() throws IOException {
    write(delegate.getPacketHandler().encode(
        new MqttPacket(new MessageContext(MqttMessageType.PINGREQ), null, null)),
        MqttMessageType.PINGREQ.name());
  }

  /**
   * Sends DISCONNECT when connected, then closes. Throws when the DISCONNECT could not be sent;
   * the connection is closed either way.
   */
  @Override
  public void disconnect() throws IOException {
    try {
      // No DISCONNECT is sent when the connection is not yet connected or is already closed; the
      // finally block closes it in every case, even when the write throws.
      if (state == ConnectionState.CONNECTED && !closed) {
        write(delegate.getPacketHandler().encode(
            new MqttPacket(new MessageContext(MqttMessageType.DISCONNECT), null, null)),
            MqttMessageType.DISCONNECT.name());
      }
    } finally {
      close();
    }
  }

  /**
   * A short description of a PUBLISH for logs: its header and payload size, not the payload.
   */
  @Override
  public String encodePublish(PublishPacket publishpacket) {
    byte[] payload = publishpacket.getPayloadBytes();
    return publishpacket.toString() + " payload:" + (payload == null ? 0 : payload.length);
  }

  private void write(byte[] packet, String name) throws IOException {
    synchronized (writeLock) {
      OutputStream stream;
      // The stream is read under the object lock but written outside it, so close() can close the
      // socket while a write is blocked.
      synchronized (this) {
        stream = out;
      }
      if (stream == null || closed) {
        throw new IOException("Not connected");
      }
      stream.write(packet);
      stream.flush();
    }
    stats.recordSent(packet.length);
    callbacks.logEvent(name, packet.length, true);
  }

  private synchronized void close() {
    // closed is set before the socket is closed, so when the reader's blocked read fails it finds
    // the flag set and stays silent.
    closed = true;
    state = ConnectionState.DISCONNECTED;
    SocketUtils.closeSocket(socket);
  }

  /**
   * Counts the bytes the decoder takes, so each packet's size can be reported. Only the thread
   * that reads uses it.
   */
  private static final class CountingInputStream extends FilterInputStream {
    private long count;

    CountingInputStream(InputStream in) {
      super(in);
    }

    @Override
    public int read() throws IOException {
      int b = super.read();
      if (b >= 0) {
        count++;
      }
      return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      int n = super.read(buffer, offset, length);
      // Only positive counts are added; -1 at end of stream and 0 leave the count unchanged.
      if (n > 0) {
        count += n;
      }
      return n;
    }

    long takeCount() {
      long taken = count;
      count = 0;
      return taken;
    }
  }
}
