/*
 * Wraps one config file and maps it into memory, read only, on demand, handing each caller its own
 * view of the same mapped bytes.
 */
package com.facebook.mobileconfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A stored config file mapped into memory, read only.
 */
public class MobileConfigMmapHandle {

  private final File file;
  private ByteBuffer buffer;

  public MobileConfigMmapHandle(File file) {
    this.file = file;
  }

  /**
   * The mapped bytes of the file; null when the file is missing, empty or cannot be read. The
   * mapping is made on the first call and kept.
   */
  public synchronized ByteBuffer getJavaByteBuffer() {
    // A missing file has length 0, so it is never opened; a failed mapping leaves buffer null, and
    // the next call tries again.
    if (buffer == null && file.length() > 0) {
      try (RandomAccessFile raf = new RandomAccessFile(file, "r");
          FileChannel channel = raf.getChannel()) {
        // The mapping stays valid after the channel and file are closed at the end of the try
        // block.
        buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
      } catch (IOException e) {
        buffer = null;
      }
    }
    // duplicate() gives each caller its own position and limit over the shared bytes, so one
    // reader moving its position never moves another's.
    return buffer == null ? null : buffer.duplicate();
  }
}
