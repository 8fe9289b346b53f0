package com.facebook.imagepipeline.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A small replacement for the outside image pipeline (the obfuscated name the app uses): loads a
 * picture from an http(s), data, file, content or resource URI, keeps the decoded bitmaps in a
 * memory cache and downloaded bytes in a disk cache under the app's cache directory.
 */
public class h {
  private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
    @Override
    protected int sizeOf(String key, Bitmap value) {
      return value.getByteCount();
    }
  };
  private volatile File diskCacheDir;

  /** Whether the URI's picture is decoded in the memory cache. */
  public final boolean a(Uri uri) {
    return uri != null && memoryCache.get(uri.toString()) != null;
  }

  /** Whether the URI's downloaded bytes are in the disk cache. */
  public final boolean b(Uri uri) {
    File dir = diskCacheDir;
    return uri != null && dir != null && diskFile(dir, uri).exists();
  }

  /** The cached bitmap of the URI, or null. */
  public final Bitmap getCached(Uri uri) {
    return uri == null ? null : memoryCache.get(uri.toString());
  }

  /**
   * Loads and decodes the URI's picture, from the memory cache, the disk cache or its source, in
   * that order. Blocks: call it off the main thread. Null when the source has no picture.
   */
  public final Bitmap fetch(Context context, Uri uri) throws IOException {
    Bitmap cached = getCached(uri);
    if (cached != null) {
      return cached;
    }
    byte[] bytes;
    String scheme = uri.getScheme();
    if ("http".equals(scheme) || "https".equals(scheme)) {
      File dir = diskCacheDir(context);
      File file = diskFile(dir, uri);
      if (file.exists()) {
        bytes = readAll(new FileInputStream(file));
      } else {
        bytes = download(uri);
        try (OutputStream out = new FileOutputStream(file)) {
          out.write(bytes);
        }
      }
    } else if ("data".equals(scheme)) {
      // data:[type][;param...];base64,DATA
      String text = uri.toString();
      int comma = text.indexOf(',');
      if (comma < 0 || !text.substring(0, comma).endsWith(";base64")) {
        throw new IOException("Not a base64 data URI");
      }
      bytes = android.util.Base64.decode(text.substring(comma + 1), android.util.Base64.DEFAULT);
    } else if (scheme == null || "file".equals(scheme)) {
      bytes = readAll(new FileInputStream(uri.getPath()));
    } else {
      InputStream in = context.getContentResolver().openInputStream(uri);
      if (in == null) {
        return null;
      }
      bytes = readAll(in);
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (bitmap != null) {
      memoryCache.put(uri.toString(), bitmap);
    }
    return bitmap;
  }

  /** Drops the URI from both caches, e.g. after its picture changed on the server. */
  public final void evict(Uri uri) {
    memoryCache.remove(uri.toString());
    File dir = diskCacheDir;
    if (dir != null) {
      diskFile(dir, uri).delete();
    }
  }

  private File diskCacheDir(Context context) {
    if (diskCacheDir == null) {
      File dir = new File(context.getApplicationContext().getCacheDir(), "image_cache");
      dir.mkdirs();
      diskCacheDir = dir;
    }
    return diskCacheDir;
  }

  private static File diskFile(File dir, Uri uri) {
    return new File(dir, Integer.toHexString(uri.toString().hashCode()) + "_"
        + uri.toString().length());
  }

  private static byte[] download(Uri uri) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
    try {
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + status + " for " + uri);
      }
      return readAll(connection.getInputStream());
    } finally {
      connection.disconnect();
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }
}
