package com.facebook.gk.store;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Keeps the file used as the lock.
 */
final class FileLockHolder {
  private final File file;

  public FileLockHolder(File file) {
    this.file = file;
  }

  /**
   * Holds an exclusive lock on the file, which other processes of the app take too, until the
   * returned channel is closed.
   */
  FileChannel lock() throws IOException {
    FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
    try {
      channel.lock();
      return channel;
    } catch (IOException e) {
      channel.close();
      throw e;
    }
  }
}
