package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in server: media uploads. POST /upload/flash with the media's bytes as the
 * body and its parameters in the query (channels, sender_id, media_type, recipient_ids, ...),
 * from the signed-in sender. The media is stored once per channel; the reply gives the media ids,
 * comma-separated in the channels' order: {"media_ids": "id1,id2"}. While the media store's
 * uploads are down (MediaStore.setUploadsDown), every upload gets 503 and nothing is stored.
 */
final class UploadEndpoints {
  private UploadEndpoints() {
  }

  static void register(StandInServer server, Accounts accounts, MediaStore media) {
    server.addEndpoint("/upload/flash", call -> {
      if (media.attemptUpload()) {
        return new MediaEndpoints.Unavailable();
      }
      Accounts.Account sender = accounts.forToken(call.authToken);
      if (!sender.id.equals(call.require("sender_id"))) {
        throw new ApiError(403, "Wrong sender", "Media can only be sent as the signed-in user.");
      }
      List<String> channels = new ArrayList<>();
      for (String channel : call.require("channels").split(",")) {
        if (!channel.isEmpty()) {
          channels.add(channel);
        }
      }
      if (call.body.length == 0) {
        throw new ApiError(400, "Empty upload", "The upload has no media.");
      }
      List<String> ids = media.add(sender.id, channels, call.contentType, call.params, call.body);
      return Collections.singletonMap("media_ids", String.join(",", ids));
    });
  }
}
