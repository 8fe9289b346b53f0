package standin;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Base64;
import java.util.Collections;

/**
 * For the stories tests: the other users' devices, as far as the stand-in server sees them. A
 * poster's device uploads a photo and posts it to their story (a channel-1 message to themself)
 * or to a public story channel (a channel-3 message to the channel's id); a viewer's device marks
 * the story it received opened.
 */
public final class StoryPeer {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  /**
   * Shared by all calls and never reset, so each save op in the JVM gets a new, higher id.
   */
  private static int nextWrite = 1;

  private StoryPeer() {
  }

  public static void postStory(StandInServer server, String posterId, String storyId, byte[] jpeg)
      throws Exception {
    post(server, posterId, posterId, (byte) 1, "STORY", storyId, jpeg);
  }

  public static void postToChannel(StandInServer server, String posterId, String channelId,
      String storyId, byte[] jpeg) throws Exception {
    post(server, posterId, channelId, (byte) 3, "public_story", storyId, jpeg);
  }

  private static void post(StandInServer server, String posterId, String to, byte channel,
      String mediaChannel, String storyId, byte[] jpeg) throws Exception {
    // Only the first id in the list the media store returns is used.
    String mediaId = server.getMedia().add(posterId, Collections.singletonList(mediaChannel),
        "image/jpeg", Collections.<String, String>emptyMap(), jpeg).get(0);
    long now = System.currentTimeMillis();
    // Read against markOpened's arguments, this gives story privacy 0, photo duration 5 and upload
    // queue number -1. The uploading and sending times are set to now. The failed, sent, received
    // and deleted times and the view count are left at 0.
    byte[] blob = SyncMessageEncoder.encodeMessage((byte) 2, (byte) 0, storyId, posterId,
        to, "", "fbid://" + mediaId, "", "", "", channel, (byte) 0, null, 5, -1,
        new int[] {}, 0, now, now, 0, 0, 0, 0, 0, false);
    save(server, posterId, storyId, now, blob);
  }

  public static void markOpened(StandInServer server, String viewerId, String storyId)
      throws Exception {
    Message m = SyncBlobs.message(server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.INBOX, viewerId)).get(storyId));
    long now = System.currentTimeMillis();
    // Copies every field of the stored copy except two groups. The slot after receivedTs, which
    // post leaves at 0, is set to now. The three empty strings, the null and the empty int array
    // are written fresh, as in post.
    byte[] blob = SyncMessageEncoder.encodeMessage(m.type(), (byte) 0, m.id(), m.from(), m.to(),
        m.text(), m.media(), "", "", "", m.channel(), m.storyPrivacy(), null,
        m.photoDurationS(), m.mediaUploadQueueNumber(), new int[] {}, m.failedTs(),
        m.uploadingTs(), m.sendingTs(), m.sentTs(), m.receivedTs(), now, m.deletedTs(),
        m.viewCount(), false);
    // Saved under the viewer's inbox, not the poster's, so this write touches the viewer's copy
    // alone.
    save(server, viewerId, storyId, now, blob);
  }

  /** The user's copy of the message, or null. */
  public static Message messageOf(StandInServer server, String userId, String id) {
    byte[] blob = server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.INBOX, userId)).get(id);
    return blob == null ? null : SyncBlobs.message(blob);
  }

  private static void save(StandInServer server, String userId, String pk, long now, byte[] blob)
      throws Exception {
    // One fake device per user, used both as the op's device field and for the publishing client.
    String device = "story-peer-" + userId;
    ArrayNode payload = MAPPER.createArrayNode();
    // The sort key is the write time as a decimal string, the pk is the message id, and the blob
    // is standard Base64.
    payload.addObject()
        .put("op", "save")
        .put("id", nextWrite++)
        .put("device", device)
        .put("collection", SyncStore.collectionName(SyncStore.INBOX, userId))
        .put("pk", pk)
        .put("sort", Long.toString(now))
        .put("blob", Base64.getEncoder().encodeToString(blob));
    // Calls the store's publish handler directly, with a client for that device and user.
    server.getSyncStore().onPublish(new MqttBroker.Client(device, userId),
        MAPPER.writeValueAsBytes(payload));
  }
}
