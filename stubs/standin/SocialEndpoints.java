package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the API methods of friends, invites, profile pictures, public
 * story channels and who viewed a story, working on the social state (Social) and the views the
 * sync store counts (SyncRules). A method that acts for a user takes the user from the access
 * token; the search works without one, then showing no friendships.
 */
final class SocialEndpoints {
  /** The most users one search gives. */
  static final int SEARCH_LIMIT = 50;

  private SocialEndpoints() {
  }

  static void register(StandInServer server, Accounts accounts, Social social, SyncRules rules) {
    // users?username=PREFIX -> {"users": [{"id", "username", "name", "friendship_status",
    // "profile_picture_url"}]}: the users whose username starts with the prefix, each with how
    // the searching user sees them.
    server.addApiMethod("users", call -> {
      String query = call.require("username");
      Accounts.Account searcher = call.authToken == null ? null : accounts.forToken(call.authToken);
      String searcherId = searcher == null ? null : searcher.id;
      List<Map<String, Object>> users = new ArrayList<>();
      for (Accounts.Account account : social.search(searcherId, query, SEARCH_LIMIT)) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("username", account.username);
        user.put("name", account.name);
        user.put("friendship_status",
            searcherId == null ? Social.NONE : social.statusOf(searcherId, account.id));
        user.put("profile_picture_url", pictureUrl(social, account.id));
        users.add(user);
      }
      return Collections.singletonMap("users", users);
    });

    // invite_link?invite_source=SOURCE -> {"invite_url": URL}: the signed-in user's invite link;
    // the source says where it is shared from.
    server.addApiMethod("invite_link", call -> {
      Accounts.Account inviter = accounts.forToken(call.authToken);
      String source = call.params.get("invite_source");
      String url = "https://invite.social.example/i/" + social.inviteCode(inviter.id)
          + (source == null || source.isEmpty() ? "" : "?s=" + source);
      return Collections.singletonMap("invite_url", url);
    });

    // public_story_channels[?latitude=..&longitude=..] -> {"public_story_channels": [{
    // "channel_id", "channel_name", "can_post", "can_add_story", "thumbnail_image"}]}: the
    // channels seen at the place, which the signed-in user is given: their posts reach the user.
    server.addApiMethod("public_story_channels", call -> {
      Accounts.Account user = accounts.forToken(call.authToken);
      Double latitude = parseDouble(call.params.get("latitude"));
      Double longitude = parseDouble(call.params.get("longitude"));
      List<Social.Channel> near = social.channelsNear(latitude, longitude);
      social.giveChannels(user.id, near);
      List<Map<String, Object>> channels = new ArrayList<>();
      for (Social.Channel channel : near) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("channel_id", channel.id);
        entry.put("channel_name", channel.name);
        entry.put("can_post", channel.canPost);
        entry.put("can_add_story", channel.canPost);
        entry.put("thumbnail_image", "");
        channels.add(entry);
      }
      return Collections.singletonMap("public_story_channels", channels);
    });

    // story_viewers?story_ids[i]=ID&num_results=N -> {"story_viewers": [{"viewers": [NAME]}]}:
    // for each asked story of the signed-in user, in the order asked, the names of the first N
    // users who opened it.
    server.addApiMethod("story_viewers", call -> {
      Accounts.Account poster = accounts.forToken(call.authToken);
      int limit = Integer.parseInt(call.require("num_results"));
      List<Map<String, Object>> stories = new ArrayList<>();
      for (int i = 0; call.params.containsKey("story_ids[" + i + "]"); i++) {
        String storyId = call.params.get("story_ids[" + i + "]");
        List<String> names = new ArrayList<>();
        for (String viewerId : rules.viewersOf(poster.id, storyId)) {
          if (names.size() < limit) {
            names.add(accounts.forId(viewerId).name);
          }
        }
        stories.add(Collections.singletonMap("viewers", names));
      }
      return Collections.singletonMap("story_viewers", stories);
    });

    // resolve_user_profile_pic?user_ids[0]=ID&size=small -> {"profile_pictures": [{"url"}]}: one
    // entry per asked user that has a picture.
    server.addApiMethod("resolve_user_profile_pic", call -> {
      List<Map<String, Object>> pictures = new ArrayList<>();
      for (int i = 0; call.params.containsKey("user_ids[" + i + "]"); i++) {
        String url = pictureUrl(social, call.params.get("user_ids[" + i + "]"));
        if (!url.isEmpty()) {
          pictures.add(Collections.singletonMap("url", url));
        }
      }
      return Collections.singletonMap("profile_pictures", pictures);
    });

    // update_user_profile_pic?method=post&action=remove|import_from_fb -> {"success": true}:
    // removes the signed-in user's picture, or would take the one of their linked account, which
    // no account has here.
    server.addApiMethod("update_user_profile_pic", call -> {
      Accounts.Account user = accounts.forToken(call.authToken);
      String action = call.require("action");
      if ("remove".equals(action)) {
        social.removePicture(user.id);
      } else if ("import_from_fb".equals(action)) {
        throw new ApiError(400, "No linked account",
            "There is no linked account to take a picture from.");
      } else {
        throw new ApiError(400, "Invalid action", "No profile picture action " + action + ".");
      }
      return Collections.singletonMap("success", true);
    });

    // upload_user_profile_pic, a multipart POST with the JPEG as the part "source" ->
    // {"success": true}: the signed-in user's new picture.
    server.addApiMethod("upload_user_profile_pic", call -> {
      Accounts.Account user = accounts.forToken(call.authToken);
      byte[] jpeg = Multipart.part(call.contentType, call.body, "source");
      if (jpeg == null || jpeg.length == 0) {
        throw new ApiError(400, "No picture", "The upload has no picture.");
      }
      social.setPicture(user.id, jpeg);
      return Collections.singletonMap("success", true);
    });
  }

  /**
   * The URL of the user's picture, or "" when there is none: a data URL that holds the JPEG, so
   * the app loads it like any other; its version changes with the picture.
   */
  static String pictureUrl(Social social, String userId) {
    byte[] picture = social.picture(userId);
    if (picture == null) {
      return "";
    }
    return "data:image/jpeg;version=" + social.pictureVersion(userId) + ";base64,"
        + Base64.getEncoder().encodeToString(picture);
  }

  private static Double parseDouble(String value) throws ApiError {
    if (value == null || value.isEmpty()) {
      return null;
    }
    try {
      return Double.valueOf(value);
    } catch (NumberFormatException e) {
      throw new ApiError(400, "Invalid parameter", "Not a number: " + value);
    }
  }

  /** Reads the parts of a multipart/form-data body. */
  static final class Multipart {
    private Multipart() {
    }

    /** The bytes of the named part, or null when there is no such part. */
    static byte[] part(String contentType, byte[] body, String name) throws ApiError {
      String boundary = boundaryOf(contentType);
      byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      int start = indexOf(body, delimiter, 0);
      while (start >= 0) {
        int headersStart = start + delimiter.length + 2;
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1),
            headersStart);
        if (headersEnd < 0) {
          return null;
        }
        String headers =
            new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
        int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1),
            headersEnd + 4);
        if (next < 0) {
          return null;
        }
        if (headers.contains("name=\"" + name + "\"")) {
          byte[] content = new byte[next - (headersEnd + 4)];
          System.arraycopy(body, headersEnd + 4, content, 0, content.length);
          return content;
        }
        start = next + 2;
      }
      return null;
    }

    private static String boundaryOf(String contentType) throws ApiError {
      if (contentType != null && contentType.startsWith("multipart/form-data")) {
        for (String parameter : contentType.split(";")) {
          String trimmed = parameter.trim();
          if (trimmed.startsWith("boundary=")) {
            return trimmed.substring("boundary=".length()).replace("\"", "");
          }
        }
      }
      throw new ApiError(400, "Not multipart", "The upload is not multipart/form-data.");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
      outer:
      for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
        for (int j = 0; j < pattern.length; j++) {
          if (data[i + j] != pattern[j]) {
            continue outer;
          }
        }
        return i;
      }
      return -1;
    }
  }
}
