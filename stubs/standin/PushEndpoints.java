package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the push registrations. register_push_token keeps, for the user of
 * the access token, the push token of one device (its type GCM or FBNS, app version and device
 * id; a device's new token replaces its old one); deregister_push_token drops a token.
 * tokensFor(user) answers which tokens a push for that user goes to.
 */
final class PushEndpoints {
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

  private PushEndpoints() {
  }

  static PushEndpoints register(StandInServer server, Accounts accounts) {
    PushEndpoints state = new PushEndpoints();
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
}
