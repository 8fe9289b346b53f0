package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: one subscribed collection. Objects are
 * kept by primary key, each with a sort key that orders queries, and a blob.
 */
public final class Collection {
  private final Omnistore store;
  private final CollectionName name;

  Collection(Omnistore store, CollectionName name) {
    this.store = store;
    this.name = name;
  }

  CollectionName name() {
    return name;
  }

  public void saveObject(String primaryKey, String sortKey, byte[] blob) {
    store.save(name, primaryKey, sortKey, blob);
  }

  public void deleteObject(String primaryKey) {
    store.delete(name, primaryKey);
  }

  /**
   * Returns at most limit objects whose primary key starts with prefix, in sort key order.
   */
  public Cursor query(String prefix, int limit, SortDirection direction) {
    return store.query(name, prefix, limit, direction);
  }

  public enum SortDirection {
    ASCENDING,
    DESCENDING,
  }
}
