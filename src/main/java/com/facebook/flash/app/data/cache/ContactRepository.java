/*
 * Caches contacts by id in memory and tells registered ContactListeners of adds, updates and
 * removals. The first getContacts() call fills the map from ContactCache and registers this object
 * with the OmnistoreDeltaHandler for the cache's collection key. After that, onResult upserts a
 * delivered Contact and onFailure removes the contact with the given id. Map changes and the
 * listener calls they trigger run under this object's monitor, so listeners are called while it is
 * held.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.omnistore.OmnistoreDeltaHandler;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.flash.omnistore.callbacks.ResultCallback;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Implements a cache of Contacts
 */
@Singleton
public class ContactRepository implements ResultCallback {

  private static volatile ContactRepository instance;

  private final OmnistoreDeltaHandler omnistore;
  private final Set<ContactListener> listeners = new HashSet<ContactListener>();
  private final Map<String, Contact> contactsById = new HashMap<String, Contact>();
  private final ContactCache contactsStore;

  // Please use getInstance() method.
  public ContactRepository(OmnistoreDeltaHandler omnistore, ContactCache contactSchema) {
    this.omnistore = omnistore;
    this.contactsStore = contactSchema;
  }

  /**
   * Guards the one-time fill in getContacts; getContactsSnapshot ignores it.
   */
  private boolean loaded;

  /**
   * If the initial list has duplicate ids, the last one is kept, and the fill notifies no
   * listener. Each call returns a fresh copy in HashMap iteration order, not insertion order.
   */
  public final synchronized ImmutableList<Contact> getContacts() {
    // Lazy-load the store on first access
    if (!loaded) {
      loaded = true;
      List<Contact> initialContacts = contactsStore.getUserId();
      omnistore.registerListener(contactsStore.getCollectionKey(), this);
      for (Contact m : initialContacts) {
        contactsById.put(m.id(), m);
      }
    }
    return ImmutableList.copyOf(contactsById.values());
  }

  /**
   * Copies whatever the map holds without triggering the first fill, so before that fill the
   * result is empty.
   */
  public final synchronized ImmutableList<Contact> getContactsSnapshot() {
    return ImmutableList.copyOf(contactsById.values());
  }

  @Override
  public final void onResult(Object m) {
    upsertContact((Contact) m);
  }

  @Override
  public final synchronized void onFailure(String id) {
    removeContact(id);
  }

  /**
   * The id lookup decides the event: a new id fires onAdded, while a known id replaces the entry
   * and fires onUpdated.
   */
  private synchronized void upsertContact(Contact m) {
    Contact existing = contactsById.get(m.id());
    if (existing == null) {
      contactsById.put(m.id(), m);
      for (ContactListener l : listeners) {
        l.onAdded(m);
      }
    } else {
      contactsById.put(m.id(), m);
      for (ContactListener l : listeners) {
        l.onUpdated(m);
      }
    }
  }

  public final void addListener(ContactListener l) {
    listeners.add(l);
  }

  public final void removeListener(ContactListener l) {
    listeners.remove(l);
  }

  /**
   * Only called from the synchronized onFailure; an unknown id fires nothing.
   */
  private void removeContact(String id) {
    Contact r = contactsById.remove(id);
    if (r != null) {
      for (ContactListener l : listeners) {
        l.onRemoved(r);
      }
    }
  }

  public final Contact getContact(String id) {
    return contactsById.get(id);
  }

  public static final ContactRepository getInstance(Injector2 injectorProvider) {
    if (instance == null) {
      synchronized (ContactRepository.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injectorProvider);
        if (guard != null) {
          try {
            Injector injector = injectorProvider.getApplicationInjector();
            instance = new ContactRepository(DataModule.provideOmnistoreSession(injector), DataModule.provideOmnistoreSchema(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
