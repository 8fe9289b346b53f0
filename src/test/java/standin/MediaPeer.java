package standin;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * For the media tests: the other user's device, as far as the stand-in server sees it. It
 * uploads a photo or video and saves its message to the user in its inbox, as a device would, and
 * reads what reached a user's inbox.
 */
public final class MediaPeer {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  /**
   * Counts separately from ChatPeer, so the two classes can issue the same write id to their
   * differently named devices.
   */
  private static int nextWrite = 1;

  private MediaPeer() {
  }

  /** Uploads the JPEG bytes to the message channel and sends them to the user; gives the media id. */
  public static String sendPhoto(StandInServer server, String fromId, String toId,
      String messageId, byte[] jpeg) throws Exception {
    // The message type is 2 for a photo.
    return send(server, fromId, toId, messageId, (byte) 2, "image/jpeg", jpeg);
  }

  /** As sendPhoto, for a video (message type 3). */
  public static String sendVideo(StandInServer server, String fromId, String toId,
      String messageId, byte[] mp4) throws Exception {
    return send(server, fromId, toId, messageId, (byte) 3, "video/mp4", mp4);
  }

  private static String send(StandInServer server, String fromId, String toId, String messageId,
      byte type, String mimeType, byte[] bytes) throws Exception {
    String mediaId = server.getMedia().add(fromId, Collections.singletonList("message"),
        mimeType, Collections.<String, String>emptyMap(), bytes).get(0);
    // One instant serves both time fields in the blob and the sort key, so the message's
    // timestamps match its place in the inbox.
    long now = System.currentTimeMillis();
    byte[] blob = SyncMessageEncoder.encodeMessage(type, (byte) 0, messageId, fromId, toId,
        "", "fbid://" + mediaId, "", "", "", (byte) 0, (byte) 0, null, 5, -1, new int[] {}, 0,
        now, now, 0, 0, 0, 0, 0, false);
    // The "media-peer-" prefix keeps this device separate from ChatPeer's "peer-" device for the
    // same user.
    String device = "media-peer-" + fromId;
    ArrayNode payload = MAPPER.createArrayNode();
    payload.addObject()
        .put("op", "save")
        .put("id", nextWrite++)
        .put("device", device)
        .put("collection", SyncStore.collectionName(SyncStore.INBOX, fromId))
        .put("pk", messageId)
        .put("sort", Long.toString(now))
        .put("blob", Base64.getEncoder().encodeToString(blob));
    server.getSyncStore().onPublish(new MqttBroker.Client(device, fromId),
        MAPPER.writeValueAsBytes(payload));
    // The media id is returned so a test can fetch the upload or match it against what the app
    // shows.
    return mediaId;
  }

  /** Puts the owner's photo for the channel in the server's media store, as an upload does. */
  public static String uploadPhoto(StandInServer server, String ownerId, String channel,
      byte[] jpeg) {
    // No message is saved: the photo exists only in the media store, and the returned id is its
    // first id.
    return server.getMedia().add(ownerId, Collections.singletonList(channel), "image/jpeg",
        Collections.<String, String>emptyMap(), jpeg).get(0);
  }

  /** The messages in the user's inbox on the server that came from the sender. */
  public static List<Message> messagesFrom(StandInServer server, String userId, String fromId) {
    List<Message> messages = new ArrayList<>();
    for (byte[] blob : server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.INBOX, userId)).values()) {
      // Blobs that SyncBlobs cannot decode give null and are skipped. Messages come back in the
      // order the store's contents map yields them.
      Message message = SyncBlobs.message(blob);
      if (message != null && fromId.equals(message.from())) {
        messages.add(message);
      }
    }
    return messages;
  }
}
