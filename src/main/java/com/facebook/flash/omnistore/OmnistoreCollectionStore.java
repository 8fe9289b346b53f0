/*
 * Base for a store backed by one per-user Omnistore collection. The subclass supplies the
 * collection name. The first getCollection call subscribes through OmnistoreManager with default
 * params and caches the result, and clearCollection deletes each object a query cursor steps over.
 */
package com.facebook.flash.omnistore;

import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Collection.SortDirection;
import com.facebook.omnistore.Cursor;
import com.facebook.omnistore.SubscriptionParams;
import com.facebook.omnistore.SubscriptionParams$Builder;
import com.google.flatbuffers.Table;

// Base class for an Omnistore collection.
public abstract class OmnistoreCollectionStore<T extends Table> {
  /**
   * Null until the first getCollection call.
   */
  private Collection collection;
  protected final OmnistoreManager manager;
  private final ConnectivityMonitor session;

  public OmnistoreCollectionStore(OmnistoreManager manager, ConnectivityMonitor session) {
    this.manager = manager;
    this.session = session;
  }

  private String getUserId() {
    return session.getUserId();
  }

  public abstract String getCollectionName();

  /**
   * Combines the name with the current user id, so name inbox and user 42 give inbox:42.
   */
  public final String getCollectionKey() {
    return getCollectionName() + ":" + getUserId();
  }

  public final void clearCollection() {
    Cursor cursor = getCollection().query("", 100, Collection.SortDirection.ASCENDING);
    while (cursor.step()) {
      getCollection().deleteObject(cursor.getPrimaryKey());
    }
  }

  public final Collection getCollection() {
    if (collection == null) {
      this.collection = subscribeCollection();
    }
    return collection;
  }

  /**
   * Subscription goes through manager.subscribe, which opens the store if needed and throws
   * OmnistoreException when no user is logged in.
   */
  private Collection subscribeCollection() {
    SubscriptionParams params = new SubscriptionParams$Builder()
      .build();
    return manager.subscribe(getCollectionName(), getUserId(), params);
  }
}
