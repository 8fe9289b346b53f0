package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the downloadable assets (masks, frames and stickers) that the
 * manifest lists, each an archive file with an optional preview image, kept in memory by handle.
 */
public final class Assets {
  public static final String MASKS = "masks";
  public static final String FRAMES = "frames";
  public static final String STICKERS = "stickers";

  /** One stored file. */
  static final class File {
    final String mimeType;
    private final byte[] bytes;

    File(String mimeType, byte[] bytes) {
      this.mimeType = mimeType;
      this.bytes = bytes;
    }

    byte[] getBytes() {
      return bytes.clone();
    }
  }

  private final Map<String, List<Map<String, Object>>> manifest = new LinkedHashMap<>();
  private final Map<String, File> files = new HashMap<>();
  private long nextHandle = 700001;

  public Assets() {
    manifest.put(MASKS, new ArrayList<>());
    manifest.put(FRAMES, new ArrayList<>());
    manifest.put(STICKERS, new ArrayList<>());
  }

  /**
   * Adds an asset of the kind (MASKS, FRAMES or STICKERS) to the manifest: its archive and, when
   * given, its preview image. Gives the archive's handle.
   */
  public synchronized String add(String kind, String name, String category, byte[] archive,
      byte[] preview) {
    List<Map<String, Object>> list = manifest.get(kind);
    if (list == null) {
      throw new IllegalArgumentException("No such kind of asset: " + kind);
    }
    String handle = String.valueOf(nextHandle++);
    files.put(handle, new File("application/zip", archive));
    Map<String, Object> asset = new LinkedHashMap<>();
    asset.put("id", handle);
    asset.put("name", name);
    asset.put("category", category);
    asset.put("position", list.size());
    if (preview != null) {
      String previewHandle = String.valueOf(nextHandle++);
      files.put(previewHandle, new File("image/png", preview));
      asset.put("thumbnail_id", previewHandle);
    }
    list.add(asset);
    return handle;
  }

  synchronized File file(String handle) {
    return files.get(handle);
  }

  /** The manifest as the app reads it: {"masks": [...], "frames": [...], "stickers": [...]}. */
  synchronized Map<String, Object> manifest() {
    Map<String, Object> copy = new LinkedHashMap<>();
    for (Map.Entry<String, List<Map<String, Object>>> entry : manifest.entrySet()) {
      List<Map<String, Object>> assets = new ArrayList<>();
      for (Map<String, Object> asset : entry.getValue()) {
        assets.add(Collections.unmodifiableMap(new LinkedHashMap<>(asset)));
      }
      copy.put(entry.getKey(), assets);
    }
    return copy;
  }
}
