package com.facebook.omnistore;

import java.nio.ByteBuffer;

/**
 * Part of a small replacement for the sync store client: one change of one object.
 */
public final class Delta {
  private final CollectionName collectionName;
  private final String primaryKey;
  private final Delta$Type type;
  private final Delta$Status status;
  private final byte[] blob;

  Delta(CollectionName collectionName, String primaryKey, Delta$Type type, Delta$Status status,
      byte[] blob) {
    this.collectionName = collectionName;
    this.primaryKey = primaryKey;
    this.type = type;
    this.status = status;
    this.blob = blob;
  }

  public CollectionName getCollectionName() {
    return collectionName;
  }

  public String getPrimaryKey() {
    return primaryKey;
  }

  public Delta$Type getType() {
    return type;
  }

  public Delta$Status getStatus() {
    return status;
  }

  /**
   * The saved object's bytes, or null for a DELETE.
   */
  public ByteBuffer getBlob() {
    return blob == null ? null : ByteBuffer.wrap(blob);
  }
}
