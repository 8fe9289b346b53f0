package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the stand-in server: a small MQTT 3.1.1 broker on plain sockets. It takes CONNECT,
 * SUBSCRIBE, UNSUBSCRIBE, PUBLISH at QoS 0 and 1, PUBACK, PINGREQ and DISCONNECT.
 *
 * A client connects with its device id as client id, its user id as user name and its access
 * token as password; a token the accounts do not know gets CONNACK 4, a token of another user 5.
 * Publishes are not fanned out to every subscriber: the publishes of a topic go to the handler
 * registered for it, which answers through send() to the clients it chooses. A client gets a
 * message only on a topic it subscribed, at the subscription's QoS (at most 1).
 *
 * A session, by client id, keeps the subscriptions and the QoS 1 messages not yet acknowledged.
 * A clean session ends with its connection; any other one stays, keeps the QoS 1 messages sent
 * while the client is away, and hands them over, with the unacknowledged ones, when the same
 * client and user connect again.
 */
public final class MqttBroker {
  public static final int DEFAULT_PORT = 1883;

  private static final int CONNECT = 1;
  private static final int CONNACK = 2;
  private static final int PUBLISH = 3;
  private static final int PUBACK = 4;
  private static final int SUBSCRIBE = 8;
  private static final int SUBACK = 9;
  private static final int UNSUBSCRIBE = 10;
  private static final int UNSUBACK = 11;
  private static final int PINGREQ = 12;
  private static final int PINGRESP = 13;
  private static final int DISCONNECT = 14;

  private static final int ACCEPTED = 0;
  private static final int UNACCEPTABLE_PROTOCOL = 1;
  private static final int IDENTIFIER_REJECTED = 2;
  private static final int BAD_USER_NAME_OR_PASSWORD = 4;
  private static final int NOT_AUTHORIZED = 5;

  private static final int CONNECT_TIMEOUT_MS = 10000;
  private static final int MAX_PACKET_SIZE = 16 * 1024 * 1024;

  /** Who sent a publish. */
  public static final class Client {
    public final String clientId;
    public final String userId;

    Client(String clientId, String userId) {
      this.clientId = clientId;
      this.userId = userId;
    }
  }

  /** Takes the publishes of one topic. */
  public interface Handler {
    void onPublish(Client from, byte[] payload) throws Exception;
  }

  private static final class Message {
    final String topic;
    final byte[] payload;
    final int qos;
    int id;

    Message(String topic, byte[] payload, int qos) {
      this.topic = topic;
      this.payload = payload;
      this.qos = qos;
    }
  }

  /** Guarded by the broker. */
  private static final class Session {
    final String clientId;
    final String userId;
    final boolean clean;
    final Map<String, Integer> subscriptions = new LinkedHashMap<>();
    final Deque<Message> queued = new ArrayDeque<>();
    final Map<Integer, Message> unacked = new LinkedHashMap<>();
    int lastId;
    Connection connection;

    Session(String clientId, String userId, boolean clean) {
      this.clientId = clientId;
      this.userId = userId;
      this.clean = clean;
    }

    /** The highest QoS of the subscriptions that match the topic, or -1. */
    int qosFor(String topic) {
      int qos = -1;
      for (Map.Entry<String, Integer> subscription : subscriptions.entrySet()) {
        if (matches(subscription.getKey(), topic)) {
          qos = Math.max(qos, subscription.getValue());
        }
      }
      return qos;
    }

    int nextId() {
      do {
        lastId = lastId >= 0xffff ? 1 : lastId + 1;
      } while (unacked.containsKey(lastId));
      return lastId;
    }
  }

  private final Accounts accounts;
  private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
  private final Map<String, Session> sessions = new HashMap<>();
  private final List<Connection> connections = new ArrayList<>();
  private ServerSocket serverSocket;
  private int nextGeneratedId = 1;

  MqttBroker(Accounts accounts) {
    this.accounts = accounts;
  }

  /** The publishes on the topic go to the handler. */
  void route(String topic, Handler handler) {
    handlers.put(topic, handler);
  }

  /** Listens on the port of this machine's loopback address; port 0 takes a free port. */
  public synchronized void start(int port) throws IOException {
    serverSocket = new ServerSocket();
    serverSocket.setReuseAddress(true);
    serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    final ServerSocket listening = serverSocket;
    Thread acceptor = new Thread(() -> {
      while (!listening.isClosed()) {
        try {
          Socket socket = listening.accept();
          Connection connection = new Connection(socket);
          synchronized (this) {
            connections.add(connection);
          }
          Thread reader = new Thread(connection, "MqttBroker-" + socket.getPort());
          reader.setDaemon(true);
          reader.start();
        } catch (IOException e) {
          // Closed by stop(), or one failed accept.
        }
      }
    }, "MqttBroker");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public synchronized void stop() {
    if (serverSocket == null) {
      return;
    }
    try {
      serverSocket.close();
    } catch (IOException e) {
      // Closed anyway.
    }
    serverSocket = null;
    for (Connection connection : new ArrayList<>(connections)) {
      connection.closeNow();
    }
    sessions.clear();
  }

  synchronized int getPort() {
    return serverSocket.getLocalPort();
  }

  /**
   * Sends a message to one client, if it subscribed the topic: at once when it is connected,
   * else kept in its session for its next connect (QoS 1 only). Returns whether it was taken.
   */
  public synchronized boolean send(String clientId, String topic, byte[] payload) {
    Session session = sessions.get(clientId);
    if (session == null) {
      return false;
    }
    int qos = session.qosFor(topic);
    if (qos < 0) {
      return false;
    }
    Message message = new Message(topic, payload, qos);
    if (session.connection != null) {
      deliver(session, message);
    } else if (qos > 0) {
      session.queued.add(message);
    } else {
      return false;
    }
    return true;
  }

  /** The client ids of the user's sessions, connected or kept. */
  public synchronized List<String> clientsOf(String userId) {
    List<String> clients = new ArrayList<>();
    for (Session session : sessions.values()) {
      if (session.userId.equals(userId)) {
        clients.add(session.clientId);
      }
    }
    return clients;
  }

  /** Whether the client is connected now. */
  public synchronized boolean isConnected(String clientId) {
    Session session = sessions.get(clientId);
    return session != null && session.connection != null;
  }

  /** Whether the client's session has a subscription that takes the topic. */
  public synchronized boolean isSubscribed(String clientId, String topic) {
    Session session = sessions.get(clientId);
    return session != null && session.qosFor(topic) >= 0;
  }

  /** Closes the user's connections without a word, as a lost network does. */
  public synchronized void dropConnections(String userId) {
    for (Session session : sessions.values()) {
      if (session.userId.equals(userId) && session.connection != null) {
        session.connection.closeNow();
      }
    }
  }

  private void deliver(Session session, Message message) {
    if (message.qos > 0) {
      message.id = session.nextId();
      session.unacked.put(message.id, message);
    }
    session.connection.write(publishPacket(message, false));
  }

  /** Topic filters with the + and # wildcards. */
  static boolean matches(String filter, String topic) {
    String[] filterLevels = filter.split("/", -1);
    String[] topicLevels = topic.split("/", -1);
    // A filter that starts with + or # here also takes topics that begin with $, which MQTT 3.1.1
    // keeps out of such matches.
    for (int i = 0; i < filterLevels.length; i++) {
      if (filterLevels[i].equals("#")) {
        return true;
      }
      if (i >= topicLevels.length
          || !(filterLevels[i].equals("+") || filterLevels[i].equals(topicLevels[i]))) {
        return false;
      }
    }
    return filterLevels.length == topicLevels.length;
  }

  private int check(String userName, String password) {
    if (userName == null || password == null) {
      return BAD_USER_NAME_OR_PASSWORD;
    }
    Accounts.Account account;
    try {
      account = accounts.forToken(password);
    } catch (ApiError e) {
      return BAD_USER_NAME_OR_PASSWORD;
    }
    return account.id.equals(userName) ? ACCEPTED : NOT_AUTHORIZED;
  }

  /** One client's socket: its reader runs on its own thread, its writes on another, in order. */
  private final class Connection implements Runnable {
    private final Socket socket;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
      Thread thread = new Thread(runnable, "MqttBrokerWriter");
      thread.setDaemon(true);
      return thread;
    });
    private OutputStream out;
    private Session session;

    Connection(Socket socket) {
      this.socket = socket;
    }

    @Override
    public void run() {
      try {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new BufferedOutputStream(socket.getOutputStream());
        socket.setSoTimeout(CONNECT_TIMEOUT_MS);
        Packet first = Packet.read(in);
        if (first.type != CONNECT || !connect(first)) {
          return;
        }
        while (handle(Packet.read(in))) {
          // Next packet.
        }
      } catch (IOException e) {
        // Lost, timed out or broken: the connection ends.
      } finally {
        ended();
      }
    }

    private boolean connect(Packet packet) throws IOException {
      DataInputStream body = packet.body();
      String protocol = readString(body);
      int level = body.readUnsignedByte();
      int flags = body.readUnsignedByte();
      int keepAliveSeconds = body.readUnsignedShort();
      String clientId = readString(body);
      if ((flags & 0x04) != 0) {
        // A will topic and message: this broker sends no wills.
        readString(body);
        body.readFully(new byte[body.readUnsignedShort()]);
      }
      String userName = (flags & 0x80) != 0 ? readString(body) : null;
      String password = (flags & 0x40) != 0 ? readString(body) : null;
      boolean clean = (flags & 0x02) != 0;
      int code = !"MQTT".equals(protocol) || level != 4 ? UNACCEPTABLE_PROTOCOL
          : clientId.isEmpty() && !clean ? IDENTIFIER_REJECTED
          : check(userName, password);
      if (code != ACCEPTED) {
        write(frame(CONNACK << 4, new byte[] {0, (byte) code}));
        closeAfterWrites();
        return false;
      }
      socket.setSoTimeout(keepAliveSeconds > 0 ? keepAliveSeconds * 1500 : 0);
      synchronized (MqttBroker.this) {
        if (clientId.isEmpty()) {
          clientId = "standin-" + nextGeneratedId++;
        }
        Session previous = sessions.get(clientId);
        if (previous != null && previous.connection != null) {
          previous.connection.closeAfterWrites();
          previous.connection = null;
        }
        boolean present = previous != null && !clean && !previous.clean
            && previous.userId.equals(userName);
        session = present ? previous : new Session(clientId, userName, clean);
        sessions.put(clientId, session);
        session.connection = this;
        write(frame(CONNACK << 4, new byte[] {(byte) (present ? 1 : 0), ACCEPTED}));
        for (Message message : session.unacked.values()) {
          write(publishPacket(message, true));
        }
        while (!session.queued.isEmpty()) {
          deliver(session, session.queued.poll());
        }
      }
      return true;
    }

    /** Answers one packet; false ends the connection. */
    private boolean handle(Packet packet) throws IOException {
      DataInputStream body = packet.body();
      switch (packet.type) {
        case PUBLISH: {
          // The retain bit of the flags is never read, so nothing is kept for later subscribers;
          // under MQTT 3.1.1 a broker stores a retained publish and sends it to each new
          // subscriber of its topic.
          int qos = (packet.flags >> 1) & 0x03;
          String topic = readString(body);
          if (qos > 1 || topic.isEmpty() || topic.contains("+") || topic.contains("#")) {
            return false;
          }
          int messageId = qos > 0 ? body.readUnsignedShort() : 0;
          byte[] payload = new byte[body.available()];
          body.readFully(payload);
          Handler handler = handlers.get(topic);
          if (handler != null) {
            try {
              handler.onPublish(new Client(session.clientId, session.userId), payload);
            } catch (Exception e) {
              System.err.println("MqttBroker: a publish on " + topic + " failed: " + e);
            }
          }
          if (qos == 1) {
            write(frame(PUBACK << 4, idBytes(messageId)));
          }
          return true;
        }
        case PUBACK: {
          int messageId = body.readUnsignedShort();
          synchronized (MqttBroker.this) {
            session.unacked.remove(messageId);
          }
          return true;
        }
        case SUBSCRIBE: {
          int messageId = body.readUnsignedShort();
          ByteArrayOutputStream granted = new ByteArrayOutputStream();
          granted.write(idBytes(messageId));
          synchronized (MqttBroker.this) {
            while (body.available() > 0) {
              String filter = readString(body);
              int qos = Math.min(body.readUnsignedByte() & 0x03, 1);
              session.subscriptions.put(filter, qos);
              granted.write(qos);
            }
          }
          write(frame((SUBACK << 4), granted.toByteArray()));
          return true;
        }
        case UNSUBSCRIBE: {
          int messageId = body.readUnsignedShort();
          synchronized (MqttBroker.this) {
            while (body.available() > 0) {
              session.subscriptions.remove(readString(body));
            }
          }
          write(frame(UNSUBACK << 4, idBytes(messageId)));
          return true;
        }
        case PINGREQ:
          write(frame(PINGRESP << 4, new byte[0]));
          return true;
        case DISCONNECT:
          return false;
        default:
          // QoS 2 flows, a second CONNECT or a packet only servers send.
          return false;
      }
    }

    private void ended() {
      synchronized (MqttBroker.this) {
        connections.remove(this);
        if (session != null && session.connection == this) {
          session.connection = null;
          if (session.clean) {
            sessions.remove(session.clientId);
          }
        }
      }
      closeAfterWrites();
    }

    void write(final byte[] packet) {
      try {
        writer.execute(() -> {
          try {
            out.write(packet);
            out.flush();
          } catch (IOException e) {
            closeNow();
          }
        });
      } catch (java.util.concurrent.RejectedExecutionException e) {
        // Closed.
      }
    }

    /** Closes once the packets written so far are out. */
    void closeAfterWrites() {
      try {
        writer.execute(this::closeNow);
      } catch (java.util.concurrent.RejectedExecutionException e) {
        // Closed.
      }
      writer.shutdown();
    }

    void closeNow() {
      try {
        socket.close();
      } catch (IOException e) {
        // Closed anyway.
      }
      writer.shutdown();
    }
  }

  private static byte[] publishPacket(Message message, boolean repeat) {
    try {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(body);
      writeString(out, message.topic);
      if (message.qos > 0) {
        out.writeShort(message.id);
      }
      out.write(message.payload);
      return frame((PUBLISH << 4) | (repeat && message.qos > 0 ? 0x08 : 0) | (message.qos << 1),
          body.toByteArray());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] idBytes(int messageId) {
    return new byte[] {(byte) (messageId >> 8), (byte) messageId};
  }

  private static byte[] frame(int firstByte, byte[] body) {
    ByteArrayOutputStream packet = new ByteArrayOutputStream(body.length + 5);
    packet.write(firstByte);
    int length = body.length;
    do {
      int digit = length % 128;
      length /= 128;
      packet.write(length > 0 ? digit | 0x80 : digit);
    } while (length > 0);
    packet.write(body, 0, body.length);
    return packet.toByteArray();
  }

  private static void writeString(DataOutputStream out, String value) throws IOException {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    out.writeShort(bytes.length);
    out.write(bytes);
  }

  private static String readString(DataInputStream in) throws IOException {
    byte[] bytes = new byte[in.readUnsignedShort()];
    in.readFully(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /** One packet off the wire: its type, flags and the rest of its bytes. */
  private static final class Packet {
    final int type;
    final int flags;
    final byte[] body;

    private Packet(int type, int flags, byte[] body) {
      this.type = type;
      this.flags = flags;
      this.body = body;
    }

    static Packet read(DataInputStream in) throws IOException {
      int first = in.read();
      if (first < 0) {
        throw new EOFException();
      }
      int length = 0;
      int multiplier = 1;
      for (int i = 0; ; i++) {
        int digit = in.readUnsignedByte();
        length += (digit & 0x7f) * multiplier;
        if ((digit & 0x80) == 0) {
          break;
        }
        if (i == 3) {
          throw new IOException("Malformed remaining length");
        }
        multiplier *= 128;
      }
      // Any packet over 16 MiB ends the connection, though MQTT 3.1.1 lets the remaining length
      // reach 268,435,455 bytes.
      if (length > MAX_PACKET_SIZE) {
        throw new IOException("Packet too large: " + length);
      }
      byte[] body = new byte[length];
      in.readFully(body);
      return new Packet(first >> 4, first & 0x0f, body);
    }

    DataInputStream body() {
      return new DataInputStream(new ByteArrayInputStream(body));
    }
  }
}
