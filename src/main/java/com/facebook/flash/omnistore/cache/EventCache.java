/*
 * Keeps events in the flash_events omnistore collection as flatbuffer Event blobs keyed by id.
 * getAll decodes every row, keeps events that never expire or have not yet expired by the injected
 * clock, and deletes rows that fail to parse. Deletion runs synchronously on the calling thread.
 * One shared instance is built lazily by getInstance.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.common.time.Clock;
import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreCollectionStore;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.flash.omnistore.syncprotocol.Event;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Cursor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

/**
 * Omnistore-backed store of events.
 */
@Singleton
public class EventCache extends OmnistoreCollectionStore<Event> {
  /**
   * Supplies the current time that getAll compares expiry timestamps against.
   */
  private final Clock clock;

  public EventCache(OmnistoreManager omnistoreManager, ConnectivityMonitor connectivityMonitor, Clock clock) {
    super(omnistoreManager, connectivityMonitor);
    this.clock = clock;
  }

  @Override
  public String getCollectionName() {
    return "flash_events";
  }

  /**
   * Returns all stored events, skipping those whose expiry time has passed.
   */
  public List<Event> getAll() {
    // Reads at most 10000 rows in ascending order.
    Cursor cursor = getCollection().query("", 10000, Collection.SortDirection.ASCENDING);
    List<Event> events = new ArrayList<Event>();
    // Read once before the loop, so every row is compared against the same instant.
    long now = clock.now();
    while (cursor.step()) {
      String eventId = cursor.getPrimaryKey();
      ByteBuffer buffer = cursor.getBlob();
      try {
        Event event = Event.getRootAsEvent(buffer, new Event());
        if (event != null) {
          // An expiryTs of 0 means the event never expires; otherwise it is kept while expiryTs >=
          // now, so with now = 1000 an expiry of 1000 is kept and 999 is dropped.
          if (event.expiryTs() == 0 || event.expiryTs() >= now) {
            events.add(event);
          } else {
            event.id();
          }
        }
      } catch (IndexOutOfBoundsException e) {
        // The unparsable row is deleted at once, while the cursor is still open, and the loop
        // moves on to the next row.
        removeEvent(eventId); // Event was orphaned!
        Logger.error(EventCache.class, "failed to parse event", e);
      }
    }
    cursor.close();
    return events;
  }



  /**
   * Deletes on the calling thread, unlike ContactCache.removeContact.
   */
  public final void removeEvent(final String id) {
    getCollection().deleteObject(id);
  }

  private static volatile EventCache instance;

  public static final EventCache getInstance(Injector2 injector) {
    // Same lazy, guarded singleton setup as ContactCache.getInstance, with three dependencies
    // resolved from the application injector.
    if (instance == null) {
      synchronized (EventCache.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new EventCache(OmnistoreModule.provideOmnistoreDb(applicationInjector), OmnistoreModule.provideUserSettings(applicationInjector), OmnistoreModule.provideClock(applicationInjector));
          }
          finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

}
