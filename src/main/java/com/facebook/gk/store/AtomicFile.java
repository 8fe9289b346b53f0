package com.facebook.gk.store;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A file together with its temporary (".tmp") and backup (".old") siblings */
final class AtomicFile<T> {

  private final Serializer<T> serializer;

  private final File backupFile, file, tempFile;

  protected AtomicFile(final Serializer<T> serializer, final File parent, final String filename) {
    this(
        serializer,
        new File(parent, filename),
        new File(parent, filename + ".tmp"),
        new File(parent, filename + ".old"));
  }

  private AtomicFile(
      Serializer<T> serializer, File file, File tempFile, File backupFile) {
    this.serializer = serializer;
    this.file = file;
    this.tempFile = tempFile;
    this.backupFile = backupFile;
  }

  /**
   * The stored value, or null when nothing is stored or it cannot be read. A backup left by an
   * interrupted write is the last complete value, so it is put back first.
   */
  T read() {
    if (backupFile.exists()) {
      file.delete();
      backupFile.renameTo(file);
    }
    if (!file.exists()) {
      return null;
    }
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
      return serializer.read(in);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Writes value to the temporary file, then swaps it in; the old file is kept as the backup
   * until the swap is done.
   */
  boolean write(T value) {
    try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)))) {
      serializer.write(out, value);
    } catch (IOException e) {
      tempFile.delete();
      return false;
    }
    if (file.exists() && !backupFile.exists() && !file.renameTo(backupFile)) {
      tempFile.delete();
      return false;
    }
    if (!tempFile.renameTo(file)) {
      return false;
    }
    backupFile.delete();
    return true;
  }
}
