/*
 * Resolves the app's directories from AppContext and creates each one when it is missing. It
 * builds new file paths with random names, joins and edits paths as strings, and copies, writes
 * and deletes files. Media lives under the files directory, while temporary and shared files live
 * in subfolders of the cache directory. exportToGallery copies a file into public storage and has
 * the media scanner index it.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.facebook.base.app.AppContext;
import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;

/**
 * Where the app keeps its files, and the file operations the app needs.
 *
 * Files the app makes: captured and prepared media under files/media, downloaded assets under
 * files/downloads, short-lived files (downloads in progress, files handed to other apps) under
 * the cache directory.
 */
public final class FileStorage {
  /**
   * Joined with an absolute path, e.g. "file:///data/x.jpg".
   */
  public static final String FILE_PREFIX = "file://";

  /**
   * Joined with a path inside the app's assets, e.g. "asset:///masks/a".
   */
  public static final String ASSET_PREFIX = "asset:///";

  private FileStorage() {
  }

  private static Context context() {
    return AppContext.get();
  }

  /**
   * Creates the directory and any missing parents when it does not exist yet, so every getter
   * below returns a directory path that has been asked into existence.
   */
  private static File dir(File parent, String name) {
    File dir = new File(parent, name);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  private static File getMediaDir() {
    return dir(context().getFilesDir(), "media");
  }

  private static File getTempDir() {
    return dir(context().getCacheDir(), "tmp");
  }

  private static File getSharedDir() {
    return dir(context().getCacheDir(), "shared");
  }

  /**
   * Downloaded and extracted assets.
   */
  public static File getDownloadsDir() {
    return dir(context().getFilesDir(), "downloads");
  }

  /**
   * The external cache directory when there is one, else the internal one.
   */
  public static File getCacheDir() {
    File external = context().getExternalCacheDir();
    // getExternalCacheDir returns null when external storage is not available, and the internal
    // cache directory is used then.
    return external != null ? external : context().getCacheDir();
  }

  // Paths.

  /**
   * Joins two parts with one slash; a part that already brings the slash gets none added.
   */
  public static String joinPath(String first, String second) {
    // "a/" with "b" and "a" with "/b" both give "a/b"; "a" with "b" also gives "a/b".
    if (first.endsWith(File.separator) || second.startsWith(File.separator)) {
      return first + second;
    }
    return first + File.separator + second;
  }

  public static String joinPath(File first, String second) {
    return joinPath(first.getPath(), second);
  }

  public static String joinPaths(String first, String... rest) {
    String result = first;
    for (String part : rest) {
      // Folds the parts left to right; joinPaths("a", "b", "c") gives "a/b/c".
      result = joinPath(result, part);
    }
    return result;
  }

  public static String resolvePath(File dir, String... parts) {
    return joinPaths(dir.getPath(), parts);
  }

  /**
   * The name without its last extension: "top_50.png" gives "top_50".
   */
  public static String stripExtension(String name) {
    int dot = name.lastIndexOf('.');
    int slash = name.lastIndexOf(File.separatorChar);
    // The dot must come after the last separator, so "dir.v2/file" and "file" are returned
    // unchanged.
    return dot > slash ? name.substring(0, dot) : name;
  }

  /**
   * The path with its extension replaced; the new extension includes its dot.
   */
  public static String replaceExtension(String path, String extension) {
    // "a/b.jpg" with ".png" gives "a/b.png".
    return stripExtension(path) + extension;
  }

  // New files.

  private static File newMediaFile(String prefix, String extension) {
    // The random UUID gives each media file its own name; for example, prefix "IMG" gives
    // "IMG_<uuid>.jpg". Only the path is built, and no file is created.
    return new File(getMediaDir(), prefix + "_" + UUID.randomUUID() + extension);
  }

  public static String newVideoPath(String prefix) {
    return newMediaFile(prefix, ".mp4").getPath();
  }

  public static String newAudioPath(String prefix) {
    return newMediaFile(prefix, ".m4a").getPath();
  }

  public static String newZipPath(String prefix) {
    return newMediaFile(prefix, ".zip").getPath();
  }

  public static File newPrefixedImageFile(String prefix) {
    return newMediaFile(prefix, ".jpg");
  }

  public static File newPrefixedPngFile(String prefix) {
    return newMediaFile(prefix, ".png");
  }

  public static File newImageFile() {
    return newMediaFile("IMG", ".jpg");
  }

  /**
   * The file the camera writes the latest photo to; each capture replaces it.
   */
  public static File getLastImageFile() {
    return new File(getMediaDir(), "last_image.jpg");
  }

  /**
   * A new empty file among the short-lived ones.
   */
  public static String newTempPath(String extension) throws IOException {
    // Unlike the media paths, this creates an empty file at once, named "tmp" followed by digits
    // chosen by File.createTempFile and then the extension.
    return File.createTempFile("tmp", extension, getTempDir()).getPath();
  }

  public static File createTempImageFile() throws IOException {
    return new File(newTempPath(".jpg"));
  }

  /**
   * Files handed to other apps through the file provider.
   */
  public static File getSharedImageFile() {
    // Fixed names, so each share overwrites the file from the previous one.
    return new File(getSharedDir(), "shared_image.jpg");
  }

  public static File getSharedVideoFile() {
    return new File(getSharedDir(), "shared_video.mp4");
  }

  // Reading and writing.

  public static InputStream openAsset(Context context, String name) throws IOException {
    return context.getAssets().open(name);
  }

  public static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format)
      throws IOException {
    OutputStream out = new FileOutputStream(file);
    try {
      // Quality 100; the PNG format ignores the quality value. A false result from compress
      // becomes an IOException, and the stream is closed either way.
      if (!bitmap.compress(format, 100, out)) {
        throw new IOException("Failed to write bitmap to " + file);
      }
    } finally {
      out.close();
    }
  }

  public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format)
      throws IOException {
    writeBitmap(bitmap, file, format);
  }

  public static void copyFile(File source, File target) throws IOException {
    copyStream(new FileInputStream(source), target);
  }

  /** Copies the stream into the file, then closes the stream. */
  public static void copyStream(InputStream in, File target) throws IOException {
    // The input stream is closed even when the target file cannot be opened.
    try {
      OutputStream out = new FileOutputStream(target);
      try {
        Streams.copy(in, out);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static void copyFilePath(String source, String target) throws IOException {
    copyFile(new File(source), new File(target));
  }

  // Deleting.

  public static boolean deleteRecursively(File file) {
    // listFiles returns null for a plain file, so only directories recurse.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    // The result covers only this file's own delete, not whether every child was removed.
    return file.delete();
  }

  /**
   * Deletes the named entries of the directory, folders with their content.
   */
  public static void deleteNamed(Collection<String> names, File dir) {
    for (String name : names) {
      deleteRecursively(new File(dir, name));
    }
  }

  /**
   * Deletes every short-lived file except the given ones.
   */
  public static void clearCacheExcept(Set<File> keep) {
    File[] files = getTempDir().listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      // File.equals compares paths, so a kept file is matched whether the set holds it in relative
      // or absolute form.
      if (!keep.contains(file) && !keep.contains(file.getAbsoluteFile())) {
        deleteRecursively(file);
      }
    }
  }

  public static void deleteOnExit(File file) {
    file.deleteOnExit();
  }

  // The gallery.

  /**
   * Tells the media scanner about a file, so the gallery shows it.
   */
  public static void scanMediaFile(Context context, File file) {
    MediaScannerConnection.scanFile(
        context, new String[]{file.getAbsolutePath()}, null, null);
  }

  /**
   * Copies the media file into the public pictures or movies folder and has it scanned.
   */
  public static void exportToGallery(Context context, String path, MediaType type)
      throws IOException {
    File dir = Environment.getExternalStoragePublicDirectory(
        type == MediaType.VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
    if (!dir.exists() && !dir.mkdirs()) {
      throw new IOException("Cannot create " + dir);
    }
    // The name uses Clock.now() and the MediaType's extension; the MediaType's MIME type is passed
    // to the scanner.
    File target = new File(dir, "MEDIA_" + Clock.now() + type.extension);
    copyFile(new File(path), target);
    MediaScannerConnection.scanFile(
        context, new String[]{target.getAbsolutePath()}, new String[]{type.mimeType}, null);
  }
}
