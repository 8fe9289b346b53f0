package standin;

import com.facebook.flash.omnistore.syncprotocol.Message;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the push registrations. register_push_token keeps, for the user of
 * the access token, the push token of one device (its type GCM or FBNS, app version and device
 * id; a device's new token replaces its old one); deregister_push_token drops a token.
 * tokensFor(user) answers which tokens a push for that user goes to. A new message in a user's
 * inbox is pushed to each of their tokens: the push service (the stand-in server's side of it)
 * keeps each push message, the data a push listener gets as its intent's extras, until the
 * device's push client takes it (takePushes).
 */
public final class PushEndpoints {
  /** One registered push token. */
  static final class Registration {
    final String userId;
    final String token;
    final String type;
    final String deviceId;
    final String appVersion;

    Registration(String userId, String token, String type, String deviceId, String appVersion) {
      this.userId = userId;
      this.token = token;
      this.type = type;
      this.deviceId = deviceId;
      this.appVersion = appVersion;
    }
  }

  private final Map<String, Registration> byToken = new LinkedHashMap<>();
  private final Map<String, List<Map<String, String>>> outbox = new LinkedHashMap<>();
  private final ObjectMapper mapper = new ObjectMapper();
  private Accounts accounts;

  private PushEndpoints() {
  }

  static PushEndpoints register(StandInServer server, Accounts accounts) {
    PushEndpoints state = new PushEndpoints();
    state.accounts = accounts;
    Map<String, Registration> byToken = state.byToken;
    // register_push_token?push_token&push_token_type&app_version&os_version&device_id -> {}
    server.addApiMethod("register_push_token", call -> {
      String userId = accounts.forToken(call.authToken).id;
      String token = call.require("push_token");
      String type = call.require("push_token_type");
      if (!type.equals("GCM") && !type.equals("FBNS")) {
        throw new ApiError(400, "Unknown token type", "The push token type " + type + " is unknown.");
      }
      String deviceId = call.require("device_id");
      String appVersion = call.params.get("app_version");
      synchronized (byToken) {
        byToken.values().removeIf(r -> r.deviceId.equals(deviceId));
        byToken.put(token, new Registration(userId, token, type, deviceId, appVersion));
      }
      return Collections.emptyMap();
    });

    // deregister_push_token?push_token&device_id -> {}: only the token's own user may drop it.
    server.addApiMethod("deregister_push_token", call -> {
      String userId = accounts.forToken(call.authToken).id;
      String token = call.require("push_token");
      synchronized (byToken) {
        Registration registration = byToken.get(token);
        if (registration != null && registration.userId.equals(userId)) {
          byToken.remove(token);
        }
      }
      return Collections.emptyMap();
    });
    return state;
  }

  /** The tokens registered for a user, oldest first. */
  List<Registration> tokensFor(String userId) {
    List<Registration> result = new ArrayList<>();
    synchronized (byToken) {
      for (Registration registration : byToken.values()) {
        if (registration.userId.equals(userId)) {
          result.add(registration);
        }
      }
    }
    return result;
  }

  /** The push tokens of the user's devices, oldest first. */
  public List<String> tokens(String userId) {
    List<String> tokens = new ArrayList<>();
    for (Registration registration : tokensFor(userId)) {
      tokens.add(registration.token);
    }
    return tokens;
  }

  /** The push messages for the token since the last call, oldest first; they leave the outbox. */
  public List<Map<String, String>> takePushes(String token) {
    synchronized (outbox) {
      List<Map<String, String>> pushes = outbox.remove(token);
      return pushes == null ? Collections.<Map<String, String>>emptyList() : pushes;
    }
  }

  /**
   * A direct message reached the user's inbox: a push of type 1 (media) or 3 (text) to each of
   * their tokens, {"notification": {type, target_uid, message: {title, text, action, sender_id,
   * message_id}}}; its action opens the user's chats.
   */
  void newMessage(String userId, Message m) {
    if (m.channel() != 0) {
      return;
    }
    Accounts.Account sender = accounts.forId(m.from());
    String name = sender == null ? m.from() : sender.name;
    boolean text = m.text() != null && !m.text().isEmpty();
    ObjectNode message = mapper.createObjectNode()
        .put("title", name)
        .put("text", text ? name + ": " + m.text() : name + " sent you a message")
        .put("action", "flash://chat")
        .put("sender_id", m.from())
        .put("message_id", m.id());
    try {
      ObjectNode notification = mapper.createObjectNode()
          .put("type", text ? 3 : 1)
          .put("target_uid", userId)
          .put("message", mapper.writeValueAsString(message));
      Map<String, String> push =
          Collections.singletonMap("notification", mapper.writeValueAsString(notification));
      for (String token : tokens(userId)) {
        synchronized (outbox) {
          outbox.computeIfAbsent(token, t -> new ArrayList<>()).add(push);
        }
      }
    } catch (JsonProcessingException e) {
      throw new IllegalStateException(e);
    }
  }
}
