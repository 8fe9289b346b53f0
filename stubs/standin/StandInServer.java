/*
 * The stand-in for the app's servers: one small HTTP server, run on this machine for tests and
 * the start command, that serves the app's API (/v1.2/<method>) and media uploads
 * (/upload/<product>) from state kept in memory. The app reaches it through its sandbox setting
 * (see com.facebook.flash.net.ssl.SandboxInterceptor). It is not the app's real server.
 *
 * Run alone: java -cp <classes and jars> standin.StandInServer [port]   (default 8950, or
 * -Dstandin.port=...).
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

  private HttpServer server;
  private ExecutorService executor;

  public StandInServer() {
    AccountEndpoints.register(this, accounts);
    UploadEndpoints.register(this, accounts, media);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
    StandInServer standIn = new StandInServer();
    standIn.start(port);
    System.out.println("Stand-in server listening on port " + standIn.getPort());
  }

  /**
   * Starts serving on the port of this machine's loopback address; port 0 takes a free port.
   */
  public synchronized void start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    executor = Executors.newCachedThreadPool();
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
      executor.shutdownNow();
      server = null;
    }
  }

  public synchronized int getPort() {
    return server.getAddress().getPort();
  }

  /** The accounts, for tests and the start command to sign users up before the app runs. */
  public Accounts getAccounts() {
    return accounts;
  }

  public MediaStore getMedia() {
    return media;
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

    Call(HttpExchange exchange, byte[] body) {
      this.params = Collections.unmodifiableMap(Params.parseQuery(exchange.getRequestURI().getRawQuery()));
      this.body = body;
      this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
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
