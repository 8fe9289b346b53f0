package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server: the downloadable assets (masks, frames and stickers) that the
 * manifest lists, each an archive file with an optional preview image, kept in memory by handle;
 * the manifest gives the names of the archive's files. The server starts with the assets of its
 * data folder (assets beside this class, or the folder the system property standin.assets names):
 * each folder KIND/NAME there, KIND one of frames and stickers, is packed into the archive of the
 * asset NAME. A frame's files are named after where they go (see the app's Gravity2: bottom.png,
 * topright_25.png for a quarter of the width).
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
    java.io.File data =
        new java.io.File(System.getProperty("standin.assets", "stubs/standin/assets"));
    for (String kind : new String[] {FRAMES, STICKERS}) {
      java.io.File[] folders = new java.io.File(data, kind).listFiles();
      if (folders == null) {
        throw new IllegalStateException("The stand-in's asset folder is missing: " + data);
      }
      Arrays.sort(folders);
      for (java.io.File folder : folders) {
        add(kind, folder.getName(), "default", pack(folder), null);
      }
    }
  }

  /** The folder's files, packed into a zip archive under their names. */
  private static byte[] pack(java.io.File folder) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      java.io.File[] files = folder.listFiles();
      Arrays.sort(files);
      for (java.io.File file : files) {
        zip.putNextEntry(new ZipEntry(file.getName()));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return bytes.toByteArray();
  }

  /** The names of the archive's files; none when it is not a zip archive. */
  private static List<String> entries(byte[] archive) {
    List<String> names = new ArrayList<>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        names.add(entry.getName());
      }
    } catch (IOException e) {
      // Not an archive: it names no files.
    }
    return names;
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
    asset.put("files", entries(archive));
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
