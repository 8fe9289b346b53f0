package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the uploaded media, kept in memory by media id.
 */
public final class MediaStore {
  /** One uploaded media item as sent to one channel. */
  public static final class Media {
    public final String id;
    public final String senderId;
    public final String channel;
    public final String mimeType;
    public final Map<String, String> params;
    private final byte[] bytes;

    Media(String id, String senderId, String channel, String mimeType, Map<String, String> params,
        byte[] bytes) {
      this.id = id;
      this.senderId = senderId;
      this.channel = channel;
      this.mimeType = mimeType;
      this.params = params;
      this.bytes = bytes;
    }

    public byte[] getBytes() {
      return bytes.clone();
    }
  }

  private final Map<String, Media> byId = new HashMap<>();
  private long nextId = 500001;
  private boolean uploadsDown;
  private int uploadAttempts;

  /**
   * While down, the upload server answers every upload with 503 Service Unavailable and stores
   * nothing, as in an outage; the app keeps the upload to try again.
   */
  public synchronized void setUploadsDown(boolean down) {
    uploadsDown = down;
  }

  /** Counts an upload that reached the server and says whether the uploads are down. */
  synchronized boolean attemptUpload() {
    uploadAttempts++;
    return uploadsDown;
  }

  /** How many uploads reached the server, stored or refused. */
  public synchronized int uploadAttempts() {
    return uploadAttempts;
  }

  /** Stores the bytes once per channel and gives the media ids, in the channels' order. */
  synchronized List<String> add(String senderId, List<String> channels, String mimeType,
      Map<String, String> params, byte[] bytes) {
    List<String> ids = new ArrayList<>();
    for (String channel : channels) {
      String id = String.valueOf(nextId++);
      byId.put(id, new Media(id, senderId, channel, mimeType, params, bytes));
      ids.add(id);
    }
    return Collections.unmodifiableList(ids);
  }

  public synchronized Media get(String id) {
    return byId.get(id);
  }
}
