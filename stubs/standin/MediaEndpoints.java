package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: getting media and assets back, and the place search.
 * <ul>
 * <li>resolve_media_id (media_ids[i], channel) gives the URLs of uploaded media:
 * {"urls": [...]}, or with use_redirect=true sends the client on to the one media's bytes.
 * <li>resolve_everstore_handle (handles[i]) does the same for the asset files of the manifest.
 * <li>GET /media?id=... and /assets?handle=... serve the bytes, whole or the byte range the
 * Range header asks for (206 Partial Content).
 * <li>flash_asset gives the manifest of the downloadable masks, frames and stickers.
 * <li>location_search (place_input, latitude, longitude) searches the places of the server's
 * data file, nearest first.
 * </ul>
 */
final class MediaEndpoints {
  private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

  private MediaEndpoints() {
  }

  static void register(StandInServer server, MediaStore media, Assets assets, Places places) {
    server.addApiMethod("resolve_media_id", call -> {
      List<String> urls = new ArrayList<>();
      for (String id : indexed(call, "media_ids")) {
        MediaStore.Media item = media.get(id);
        if (item == null) {
          throw new ApiError(404, "No such media", "The media " + id + " is not there.");
        }
        String channel = call.params.get("channel");
        if (channel != null && !channel.equalsIgnoreCase(item.channel)
            && !("story".equalsIgnoreCase(channel) && item.channel.toUpperCase().contains("STORY"))) {
          throw new ApiError(404, "No such media", "The media " + id + " was not sent to " + channel + ".");
        }
        urls.add("/media?id=" + id);
      }
      return resolved(call, urls);
    });
    server.addApiMethod("resolve_everstore_handle", call -> {
      List<String> urls = new ArrayList<>();
      for (String handle : indexed(call, "handles")) {
        if (assets.file(handle) == null) {
          throw new ApiError(404, "No such file", "The file " + handle + " is not there.");
        }
        urls.add("/assets?handle=" + handle);
      }
      return resolved(call, urls);
    });
    server.addEndpoint("/media", call -> {
      MediaStore.Media item = media.get(call.require("id"));
      if (item == null) {
        throw new ApiError(404, "No such media", "The media is not there.");
      }
      return new Bytes(item.mimeType, item.getBytes());
    });
    server.addEndpoint("/assets", call -> {
      Assets.File file = assets.file(call.require("handle"));
      if (file == null) {
        throw new ApiError(404, "No such file", "The file is not there.");
      }
      return new Bytes(file.mimeType, file.getBytes());
    });
    server.addApiMethod("flash_asset", call -> assets.manifest());
    server.addApiMethod("location_search", call -> {
      Double latitude = call.params.containsKey("latitude")
          ? Double.valueOf(call.params.get("latitude")) : null;
      Double longitude = call.params.containsKey("longitude")
          ? Double.valueOf(call.params.get("longitude")) : null;
      List<Map<String, Object>> found = new ArrayList<>();
      for (Places.Place place : places.search(call.params.get("place_input"), latitude, longitude)) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("location_name", place.name);
        row.put("address", place.address);
        row.put("city", place.city);
        row.put("state", place.state);
        found.add(row);
      }
      return Collections.singletonMap("locations", found);
    });
  }

  /** The values of name[0], name[1], ... in order; none at all is refused. */
  private static List<String> indexed(StandInServer.Call call, String name) throws ApiError {
    List<String> values = new ArrayList<>();
    for (int i = 0; call.params.containsKey(name + "[" + i + "]"); i++) {
      values.add(call.params.get(name + "[" + i + "]"));
    }
    if (values.isEmpty()) {
      throw new ApiError(400, "Missing parameter", "The parameter " + name + " is required.");
    }
    return values;
  }

  /** The URLs as the client's host sees them, or a redirect to the only one. */
  private static Object resolved(StandInServer.Call call, List<String> paths) throws ApiError {
    if ("true".equals(call.params.get("use_redirect"))) {
      if (paths.size() != 1) {
        throw new ApiError(400, "One at a time", "A redirect resolves one handle.");
      }
      return new Redirect(paths.get(0));
    }
    List<String> urls = new ArrayList<>();
    for (String path : paths) {
      urls.add("https://" + call.host + path);
    }
    return Collections.singletonMap("urls", urls);
  }

  /** A reply that is not JSON: the endpoint writes it to the exchange itself. */
  interface RawReply {
    void send(HttpExchange exchange) throws IOException;
  }

  /** Sends the client on to another path of this server. */
  static final class Redirect implements RawReply {
    private final String location;

    Redirect(String location) {
      this.location = location;
    }

    @Override
    public void send(HttpExchange exchange) throws IOException {
      exchange.getResponseHeaders().set("Location", location);
      exchange.sendResponseHeaders(302, -1);
      exchange.close();
    }
  }

  /** 503 Service Unavailable with no body: the server is down for now. */
  static final class Unavailable implements RawReply {
    @Override
    public void send(HttpExchange exchange) throws IOException {
      exchange.sendResponseHeaders(503, -1);
      exchange.close();
    }
  }

  /** Stored bytes: all of them, or the range that the request's Range header names. */
  static final class Bytes implements RawReply {
    private final String mimeType;
    private final byte[] bytes;

    Bytes(String mimeType, byte[] bytes) {
      this.mimeType = mimeType;
      this.bytes = bytes;
    }

    @Override
    public void send(HttpExchange exchange) throws IOException {
      int status = 200;
      int from = 0;
      int to = bytes.length - 1;
      String range = exchange.getRequestHeaders().getFirst("Range");
      Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
      if (matcher != null && matcher.matches()
          && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
        if (matcher.group(1).isEmpty()) {
          // The last n bytes.
          from = Math.max(0, bytes.length - Integer.parseInt(matcher.group(2)));
        } else {
          from = Integer.parseInt(matcher.group(1));
          if (!matcher.group(2).isEmpty()) {
            to = Math.min(to, Integer.parseInt(matcher.group(2)));
          }
        }
        if (from >= bytes.length || from > to) {
          exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
          exchange.sendResponseHeaders(416, -1);
          exchange.close();
          return;
        }
        status = 206;
        exchange.getResponseHeaders().set(
            "Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
      }
      int length = to - from + 1;
      exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
      exchange.getResponseHeaders().set(
          "Content-Type", mimeType != null ? mimeType : "application/octet-stream");
      exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
      exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes, from, length);
      }
    }
  }
}
