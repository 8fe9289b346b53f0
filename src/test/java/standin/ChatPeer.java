package standin;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * For the chat tests: the other user's device, as far as the stand-in server sees it. It sends a
 * text message to a user as a device's sync store would, makes a group, and reads what reached a
 * user's inbox.
 */
public final class ChatPeer {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  /**
   * Static and shared by every write from this class: each save or proc gets the next id, and the
   * count never resets within the class loader's life.
   */
  private static int nextWrite = 1;

  private ChatPeer() {
  }

  /** The sender's device saves a text message to the user in its inbox, in the sending state. */
  public static void sendText(StandInServer server, String fromId, String toId, String messageId,
      String text) throws Exception {
    // The same instant is used for both time fields in the blob and for the sort key, so the
    // message's timestamps and its place in the inbox agree.
    long now = System.currentTimeMillis();
    byte[] blob = SyncMessageEncoder.encodeMessage((byte) 1, (byte) 0, messageId, fromId, toId,
        text, "", "", "", "", (byte) 0, (byte) 0, null, 0, -1, new int[] {}, 0, now, now, 0, 0, 0,
        0, 0, false);
    // The text is sent without any media upload; only the inbox write happens.
    save(server, fromId, messageId, now, blob);
  }

  /**
   * The sender's device uploads a voice clip and saves a voice message (type 5) with it to the
   * user, as sendText does for text.
   */
  public static void sendVoice(StandInServer server, String fromId, String toId, String messageId,
      byte[] clip) throws Exception {
    String mediaId = server.getMedia().add(fromId, java.util.Collections.singletonList("MESSAGE"),
        "audio/mp4", java.util.Collections.<String, String>emptyMap(), clip).get(0);
    long now = System.currentTimeMillis();
    byte[] blob = SyncMessageEncoder.encodeMessage((byte) 5, (byte) 0, messageId, fromId, toId,
        "", "fbid://" + mediaId, "", "", "", (byte) 0, (byte) 0, null, 1000, -1, new int[] {}, 0,
        now, now, 0, 0, 0, 0, 0, false);
    save(server, fromId, messageId, now, blob);
  }

  /** The creator's device makes a group of the creator and the members, with no title. */
  public static void createGroup(StandInServer server, String creatorId, String... memberIds)
      throws Exception {
    // Uses the same device name that save uses, so every write from one peer comes from one
    // device.
    String device = "peer-" + creatorId;
    // The members are joined with commas, so createGroup(server, "a", "b", "c") sends participants
    // "b,c". The creator is known from the client instead.
    byte[] input = MAPPER.writeValueAsBytes(MAPPER.createObjectNode()
        .put("action", "create_group").put("participants", String.join(",", memberIds)));
    ArrayNode payload = MAPPER.createArrayNode();
    // A proc operation carries its input as Base64 of the JSON bytes, unlike save, which carries
    // an encoded blob.
    payload.addObject().put("op", "proc").put("id", nextWrite++).put("device", device)
        .put("proc", 107).put("input", Base64.getEncoder().encodeToString(input));
    // The payload reaches the sync store as a publish from an MQTT client with this device name
    // and user id, exactly as a real device's write would.
    server.getSyncStore().onPublish(new MqttBroker.Client(device, creatorId),
        MAPPER.writeValueAsBytes(payload));
  }

  private static void save(StandInServer server, String fromId, String messageId, long now,
      byte[] blob) throws Exception {
    String device = "peer-" + fromId;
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
  }

  /** The messages in the user's inbox on the server that came from the sender. */
  public static List<Message> messagesFrom(StandInServer server, String userId, String fromId) {
    List<Message> messages = new ArrayList<>();
    for (Map.Entry<String, byte[]> entry : server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.INBOX, userId)).entrySet()) {
      // Blobs that SyncBlobs cannot read as a message give null and are skipped, so other objects
      // in the inbox are ignored.
      Message message = SyncBlobs.message(entry.getValue());
      if (message != null && fromId.equals(message.from())) {
        messages.add(message);
      }
    }
    return messages;
  }
}
