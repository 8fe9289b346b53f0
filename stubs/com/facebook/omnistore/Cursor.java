package com.facebook.omnistore;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Part of a small replacement for the sync store client: the rows of one query, read when the
 * query ran. step() moves to the next row and returns false after the last.
 */
public final class Cursor {
  private List<String> primaryKeys;
  private List<byte[]> blobs;
  private int position = -1;

  Cursor(List<String> primaryKeys, List<byte[]> blobs) {
    this.primaryKeys = primaryKeys;
    this.blobs = blobs;
  }

  public boolean step() {
    position++;
    return position < primaryKeys.size();
  }

  public String getPrimaryKey() {
    return primaryKeys.get(position);
  }

  public ByteBuffer getBlob() {
    return ByteBuffer.wrap(blobs.get(position));
  }

  public void close() {
    primaryKeys = java.util.Collections.emptyList();
    blobs = java.util.Collections.emptyList();
  }
}
