/*
 * The stand-in for the app's servers: one small HTTP server, run on this machine for tests and
 * the start command, that serves the app's API (/v1.2/<method>) and media uploads
 * (/upload/<product>) from state kept in memory. The app reaches it through its sandbox setting
 * (see com.facebook.flash.net.ssl.SandboxInterceptor). Beside it runs a small MQTT broker
 * (MqttBroker) for the app's MQTT client, which the sandbox setting sends to the sandbox tier's
 * plain MQTT port: typing and presence (RealtimeTopics) and the sync store (SyncStore). It is not
 * the app's real server.
 *
 * Run alone: java -cp <classes and jars> standin.StandInServer [port]   (default 8950, or
 * -Dstandin.port=...; the MQTT port is -Dstandin.mqtt.port=..., default 1883, the port the
 * app's MQTT client uses on the sandbox tier unless its endpoint setting "sandbox_port" says
 * another).
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routes each request to the endpoint registered for its path and writes the
 * endpoint's reply as JSON. An endpoint that refuses a request throws ApiError, which goes back
 * as {"error": {"title": ..., "message": ...}} with its HTTP status. Endpoint groups register
 * themselves in the constructor, one class per group.
 */
public final class StandInServer {
  public static final int DEFAULT_PORT = 8950;

  static final String API_PREFIX = "/v1.2/";

  private final ObjectMapper mapper = new ObjectMapper();
  private final Map<String, Endpoint> endpoints = new HashMap<>();
  private final Accounts accounts = new Accounts();
  private final MediaStore media = new MediaStore();
  private final Assets assets = new Assets();
  private final Places places = new Places();
  private final Social social = new Social(accounts);
  private final Threads threads = new Threads();
  private final MqttBroker broker = new MqttBroker(accounts);
  private final SyncStore sync = new SyncStore(broker);
  private final SyncRules syncRules = new SyncRules(accounts, social, threads, sync);

  private HttpServer server;
  private ExecutorService executor;

  public StandInServer() {
    AccountEndpoints.register(this, accounts);
    RegistrationEndpoints.register(this, accounts, social);
    UploadEndpoints.register(this, accounts, media);
    MediaEndpoints.register(this, media, assets, places);
    SocialEndpoints.register(this, accounts, social, syncRules);
    ChatEndpoints.register(this, accounts, social, broker);
    SettingsEndpoints.register(this, accounts, social, syncRules);
    FriendEmojis.register(this, accounts, social, threads, sync);
    syncRules.push = PushEndpoints.register(this, accounts);
    sync.setRules(syncRules);
    broker.route(SyncStore.TOPIC, sync::onPublish);
    RealtimeTopics.register(broker, threads, syncRules);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
    StandInServer standIn = new StandInServer();
    standIn.start(port);
    System.out.println("Stand-in server listening on port " + standIn.getPort()
        + ", MQTT on port " + standIn.getMqttPort());
  }

  /**
   * Starts serving on the port of this machine's loopback address; port 0 takes a free port.
   * The MQTT broker starts too, on the port of the setting standin.mqtt.port, by default 1883, or
   * a free one when the HTTP port is 0 (then the app's endpoint setting "sandbox_port" names it).
   */
  public synchronized void start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    executor = Executors.newCachedThreadPool();
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
    try {
      broker.start(
          Integer.getInteger("standin.mqtt.port", port == 0 ? 0 : MqttBroker.DEFAULT_PORT));
    } catch (IOException e) {
      stop();
      throw e;
    }
  }

  public synchronized void stop() {
    if (server != null) {
      broker.stop();
      server.stop(0);
      executor.shutdownNow();
      server = null;
    }
  }

  public synchronized int getPort() {
    return server.getAddress().getPort();
  }

  public int getMqttPort() {
    return broker.getPort();
  }

  /** The MQTT broker, for tests to see and drop the clients' connections. */
  public MqttBroker getMqttBroker() {
    return broker;
  }

  /** The group threads and who is in which thread. */
  public Threads getThreads() {
    return threads;
  }

  /** The sync store's collections, e.g. getSyncStore().contents("flash_inbox:100001"). */
  public SyncStore getSyncStore() {
    return sync;
  }

  /** The users' settings, reports and client pushes that the stored procedures keep. */
  public SyncRules getSyncRules() {
    return syncRules;
  }

  /** The accounts, for tests and the start command to sign users up before the app runs. */
  public Accounts getAccounts() {
    return accounts;
  }

  public MediaStore getMedia() {
    return media;
  }

  /** The downloadable masks, frames and stickers that the asset manifest lists. */
  public Assets getAssets() {
    return assets;
  }

  /** The push registrations and the pushes waiting for the devices. */
  public PushEndpoints getPush() {
    return syncRules.push;
  }

  /** The friendships, pictures, channels and stories, for tests and the sync store's side. */
  public Social getSocial() {
    return social;
  }

  /** Serves requests for the full path, e.g. "/v1.2/username_availability". */
  void addEndpoint(String path, Endpoint endpoint) {
    endpoints.put(path, endpoint);
  }

  /** Serves API calls of the method name, e.g. "username_availability". */
  void addApiMethod(String method, Endpoint endpoint) {
    addEndpoint(API_PREFIX + method, endpoint);
  }

  private void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    Object reply;
    try {
      Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
      if (endpoint == null) {
        throw new ApiError(404, "Unknown method", "No such method: " + exchange.getRequestURI().getPath());
      }
      reply = endpoint.handle(new Call(exchange, readBody(exchange)));
    } catch (ApiError e) {
      status = e.status;
      reply = e.toReply();
    } catch (RuntimeException e) {
      status = 500;
      reply = new ApiError(500, "Server error", String.valueOf(e)).toReply();
    }
    if (reply instanceof MediaEndpoints.RawReply) {
      ((MediaEndpoints.RawReply) reply).send(exchange);
      return;
    }
    byte[] body = mapper.writeValueAsBytes(reply);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static byte[] readBody(HttpExchange exchange) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody()) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    }
    return bytes.toByteArray();
  }

  /** One endpoint: answers a call with an object written as JSON, or refuses it. */
  interface Endpoint {
    Object handle(Call call) throws ApiError;
  }

  /** A request as the endpoints see it: its query parameters, body and credentials. */
  static final class Call {
    final Map<String, String> params;
    final byte[] body;
    final String contentType;
    final String authToken;
    final String host;

    Call(HttpExchange exchange, byte[] body) {
      this.params = Collections.unmodifiableMap(Params.parseQuery(exchange.getRequestURI().getRawQuery()));
      this.body = body;
      this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
      this.host = exchange.getRequestHeaders().getFirst("Host");
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      this.authToken = authorization != null && authorization.startsWith("OAuth ")
          ? authorization.substring("OAuth ".length()) : null;
    }

    /** The parameter's value; a missing or empty one is refused. */
    String require(String name) throws ApiError {
      String value = params.get(name);
      if (value == null || value.isEmpty()) {
        throw new ApiError(400, "Missing parameter", "The parameter " + name + " is required.");
      }
      return value;
    }
  }
}
