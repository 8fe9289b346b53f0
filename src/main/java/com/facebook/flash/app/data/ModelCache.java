/*
 * Keeps contact records in a map keyed by id. init fills the map once from the contacts store, and
 * putModel writes through to the store. The synchronized reads and writes share the cache's
 * monitor. clear empties the map and resets the flag so that the next init reloads from the store.
 */
package com.facebook.flash.app.data;

import com.facebook.auth.component.AuthComponent;
import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.data.model.TimedRecord;
import com.facebook.flash.app.data.store.ContactsStore;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/** Caches contact records by id, backed by a persistent store. */
@javax.inject.Singleton
public class ModelCache implements AuthComponent {
  /**
   * Set by getInstance; volatile so the unlocked null check sees a fully built instance.
   */
  private static volatile ModelCache instance;

  /**
   * getModel casts entries to ContactRecord, so only ContactRecord values may be stored here.
   */
  private final Map<String, TimedRecord> models;
  private final ContactsStore store;
  private boolean initialized;

  public ModelCache(ContactsStore store) {
    this.models = new HashMap<String, TimedRecord>();
    this.store = store;
  }

  public final synchronized void init() {
    // The flag makes repeated calls load the store only once, until clear resets it.
    if (!initialized) {
      initialized = true;

      Map<String, ContactRecord> actorsFromDb = this.store.loadContacts();

      // Store entries replace any entry already put under the same id.
      models.putAll(actorsFromDb);
    }
  }

  public final void init2() {
    init();
  }

  /**
   * Before init the map is empty, so every id gives null.
   */
  public final synchronized ContactRecord getModel(String id) {
    Preconditions.checkNotNull(models, "must call init() first");
    return (ContactRecord) this.models.get(id);
  }

  public final ContactRecord get(String id) {
    return getModel(id);
  }

  public final synchronized void putModel(String id, ContactRecord model) {
    Preconditions.checkNotNull(models, "must call init() first");
    Preconditions.checkNotNull(id, "id must not be null");

    // The store write comes first; if it throws, the map is left unchanged.
    store.insertContact(model);

    this.models.put(id, model);
  }

  @Override
  public final void clear() {
    models.clear();
    initialized = false;
  }

  public static final ModelCache getInstance(Injector2 peer) {
    if (instance == null) {
      synchronized (ModelCache.class) {
        // When ScopeGuard.enter returns null nothing is built and the current instance, possibly
        // null, is returned.
        ScopeGuard guard = ScopeGuard.enter(instance, peer);
        if (guard != null) {
          try {
            Injector app = peer.getApplicationInjector();
            instance = new ModelCache(DataModule.provideDataStore(app));
          } finally {
            guard.exit();
          }
        }
      }
    }

    return instance;
  }
}
