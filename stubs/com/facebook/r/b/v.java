package com.facebook.r.b;

import com.facebook.r.a.f;
import com.facebook.r.a.l;
import com.facebook.v.a_2;
import com.facebook.v.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A small replacement for the outside disk file cache (an obfuscated name the app uses): one
 * file per key in a directory, named by the SHA-1 of the key. a(key, writer) writes an entry,
 * d(key) tells whether it is there, a(key) gives it, b(key) removes it, a() gives the bytes used.
 */
public class v {
  private final File directory;

  public v(File directory) {
    this.directory = directory;
  }

  /** Writes the entry through the writer into a temporary file, then moves it in place. */
  public a_2 a(f key, l writer) throws IOException {
    if (!directory.isDirectory() && !directory.mkdirs()) {
      throw new IOException("Cannot create cache directory " + directory);
    }
    File target = fileOf(key);
    File temp = new File(directory, target.getName() + ".tmp");
    OutputStream out = new FileOutputStream(temp);
    try {
      writer.a(out);
    } finally {
      out.close();
    }
    if (!temp.renameTo(target)) {
      temp.delete();
      throw new IOException("Cannot move cache entry to " + target);
    }
    return new b_2(target);
  }

  /** The entry of the key, or null when there is none. */
  public a_2 a(f key) {
    File file = fileOf(key);
    return file.isFile() ? new b_2(file) : null;
  }

  public boolean d(f key) {
    return fileOf(key).isFile();
  }

  public boolean b(f key) {
    return fileOf(key).delete();
  }

  /** The bytes the entries take. */
  public long a() {
    long size = 0;
    File[] files = directory.listFiles();
    if (files != null) {
      for (File file : files) {
        size += file.length();
      }
    }
    return size;
  }

  private File fileOf(f key) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-1")
          .digest(key.toString().getBytes(Charset.forName("UTF-8")));
      StringBuilder name = new StringBuilder();
      for (byte b : digest) {
        name.append(String.format("%02x", b & 0xff));
      }
      return new File(directory, name.toString() + ".cnt");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
