/*
 * Keeps an in-memory contact list copied from ContactRepository, minus a fixed literal id and the
 * current user's id, and relays changes to its own listeners. load() fills the list, subscribes to
 * the repository, then posts a task to the @MainThread executor that marks the list loaded and
 * serves callbacks queued by addLoadCallback. Repository events edit the list under this
 * instance's monitor and then reach listeners through dispatch. Friendship and status writes are
 * passed on to ContactCache and ModelCache.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.common.ThreadUtils;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Keeps the filtered contact list and notifies listeners of its changes.
 */
@Singleton
public class ContactManager implements ContactListener {

  final ModelCache contactsSource;
  /**
   * Set by the task that load() posts; addLoadCallback reads it to decide between calling back at
   * once and queuing.
   */
  boolean loaded;
  final List<ResultCallback<Contact>> loadCallbacks = new ArrayList<ResultCallback<Contact>>();
  final Set<ContactListener> listeners = new HashSet<ContactListener>();
  /**
   * Readers copy this list under this instance's monitor, and the change callbacks edit it under
   * the same monitor.
   */
  final List<Contact> contacts = new ArrayList<Contact>();
  private static volatile ContactManager instance;

  private final ExecutorService readExecutor;
  private final ExecutorService writeExecutor;
  private final ContactCache contactsApi;
  private final ContactRepository repository;
  private final ConnectivityMonitor identityProvider;

  // Please use getInstance() method.
  public ContactManager(ContactRepository repository, ModelCache contactsSource,
                        ContactCache contactsApi, ConnectivityMonitor identityProvider, @MainThread ExecutorService writeExecutor,
                        @BackgroundExecutor ExecutorService readExecutor
  ) {
    this.repository = repository;
    this.contactsSource = contactsSource;
    this.contactsApi = contactsApi;
    this.writeExecutor = writeExecutor;
    this.readExecutor = readExecutor;
    this.identityProvider = identityProvider;
  }

  /**
   * repository.getContacts() loads the repository on its first call. Collections2.filter gives a
   * lazy view, so isExcluded runs while addAll copies the view under the lock. Subscribing only
   * after the list is filled lets later repository events apply to that list.
   */
  public final void load() {
    this.contacts.clear();

    ImmutableList<Contact> loadedContacts = repository.getContacts();
    synchronized (this) {
      // Leave out excluded contacts
      final Collection<Contact> friends = Collections2.filter(loadedContacts, new Predicate<Contact>() {
        @Override
        public boolean apply(Contact obj) {
          return isNotExcluded(obj);
        }

        private boolean isNotExcluded(Contact objContactSummary) {
          return !isExcluded(objContactSummary.id());
        }
      });

      this.contacts.addAll(friends);
    }

    repository.addListener(this);

    // Runs on the executor injected as @MainThread. Every queued callback gets one shared
    // immutable copy, and the queue is then emptied so none is called twice.
    writeExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        ContactManager.this.loaded = true;
        synchronized (ContactManager.this) {
          ImmutableList<Contact> contacts = ImmutableList.copyOf(ContactManager.this.contacts);
          for (ResultCallback<Contact> cb : loadCallbacks) {
            cb.onLoaded(contacts);
          }
        }
        ContactManager.this.loadCallbacks.clear();
      }
    });
  }

  /**
   * UI thread only. Once loaded, the callback runs at once with a fresh copy; before that, it
   * waits for the task posted by load().
   */
  public final void addLoadCallback(final ResultCallback<Contact> callback) {
    ThreadUtils.assertUiThread();
    if (this.loaded) {
      synchronized (ContactManager.this) {
        callback.onLoaded(ImmutableList.copyOf(ContactManager.this.contacts));
      }
    } else {
      loadCallbacks.add(callback);
    }
  }

  /**
   * Must not be called on the UI thread. The copy is taken under the same monitor that the
   * change callbacks use to guard the list.
   */
  public final ImmutableList<Contact> getContacts() {
    ThreadUtils.assertNonUiThread();
    synchronized (this) {
      return ImmutableList.copyOf(this.contacts);
    }
  }

  /**
   * Excluded ids are ignored. An entry with the same id is removed and the new one appended, so
   * the contact moves to the end: [A, B, C] with B updated becomes [A, C, B']. Listeners then get
   * onUpdated.
   */
  @Override
  public final void onUpdated(Contact contact) {
    if (isExcluded(contact.id())) {
      return;
    }
    // Remove if exists and add
    Contact existingContact = findContact(contact.id());

    synchronized (this) {
      if (existingContact != null) {
        this.contacts.remove(existingContact);
      }
      this.contacts.add(contact);
    }

    dispatch(1, contact);
  }

  /**
   * Removes by Contact equality, not by id, and dispatches onRemoved even if no equal entry was
   * held.
   */
  @Override
  public final void onRemoved(Contact contact) {
    synchronized (this) {
      this.contacts.remove(contact);
    }

    dispatch(2, contact);
  }

  /**
   * Appends without looking for the same id; ContactRepository calls onAdded only for ids its map
   * did not already hold.
   */
  @Override
  public final void onAdded(Contact contact) {

    if (!isExcluded(contact.id())) {
      // Add if the contact isnt excluded
      synchronized (this) {
        this.contacts.add(contact);
      }

      dispatch(0, contact);
    }
  }

  /**
   * Reads the repository, not the filtered list, so excluded ids are found too; returns null when
   * the repository has none.
   */
  public final ContactHolder getContact(final String contactId) {
    return repository.getContact(contactId) == null ? null : new ContactHolder(repository.getContact(contactId));
  }

  /**
   * Built under the class lock once ScopeGuard.enter, given the current instance, returns a guard;
   * a null guard builds nothing and returns instance as it stands. The guard is exited even if
   * construction throws.
   */
  public static final ContactManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContactManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new ContactManager(DataModule.provideMessageRepository(applicationInjector),
                DataModule.provideSessionCache(applicationInjector),
                DataModule.provideOmnistoreSchema(applicationInjector),
                DataModule.provideTaskRunner(applicationInjector),
                DataModule.provideMainExecutor(applicationInjector),
                DataModule.provideBackgroundExecutor(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * True for the fixed literal id or the id identityProvider gives for the current user; a null
   * contactId throws NullPointerException.
   */
  final boolean isExcluded(String contactId) {
    return contactId.equals("1000000000000000") || contactId.equals(identityProvider.getUserId());
  }

  /**
   * Posted to readExecutor, so the record (second argument 1, plus the given media type) is stored
   * after the caller returns.
   */
  public final void saveStatus(final String id, final byte mediaType) {
    readExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        contactsSource.putModel(id, new ContactRecord(id, (byte) 1, mediaType));
      }
    });
  }

  public final void addListener(ContactListener l) {
    listeners.add(l);
  }

  public final void removeListener(ContactListener l) {
    listeners.remove(l);
  }

  // mode: 0 = added, 1 = updated, 2 = removed
  private void dispatch(final int mode, final Contact contact) {
    writeExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        for (ContactListener l : listeners) {
          switch (mode) {
            case 0:
              l.onAdded(contact);
              break;
            case 1:
              l.onUpdated(contact);
              break;
            case 2:
              l.onRemoved(contact);
              break;
          }
        }
      }
    });
  }

  private Contact findContact(String id) {
    // Find the contact
    if (id != null) {
      synchronized (ContactManager.this) {
        for (Contact contact : this.contacts) {
          if (id.equals(contact.id())) {
            return contact;
          }
        }
      }
    }

    return null;
  }

  /**
   * Saves a new status byte only for status 0 (1 for a flash user, else 4) and for status 2 (saved
   * as 3); other statuses and unknown ids change nothing.
   */
  public final void applyFriendship(String id) {
    final ContactHolder contact = getContact(id);
    if (contact != null) {
      switch (contact.getFriendshipStatus()) {
        case 0:
          if (contact.isFlashUser()) {
            contactsApi.saveContactObject(contact.getContact(), (byte) 1);
          } else {
            contactsApi.saveContactObject(contact.getContact(), (byte) 4);
          }
          break;
        case 2:
          contactsApi.saveContactObject(contact.getContact(), (byte) 3);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Off the UI thread only, like getContacts. The filtered view's size() tests each copied entry,
   * so statuses 3, 0, 3 give 2.
   */
  public final int countFriends() {
    ThreadUtils.assertNonUiThread();
    return Collections2.filter(getContacts(), new Predicate<Contact>() {
      @Override
      public boolean apply(Contact obj) {
        return isFriend(obj);
      }

      private boolean isFriend(Contact contact) {
        return contact != null && contact.friendshipStatus() == 3;
      }
    }).size();
  }

  /**
   * Only ContactCache is called; the list held here is not edited.
   */
  public final void deleteContact(String id) {
    contactsApi.removeContact(id);
  }

  public final void addContact(String contactID, String handle, String displayName, byte mediaType, String id, int actionType, boolean online, InboxSource source) {
    contactsApi.saveContact(contactID,handle,displayName,mediaType,id,actionType,online,source);
  }

  /**
   * Sending to a suggested contact makes it a friend, which puts it among the recent ones.
   */
  public final void moveToRecent(String id) {
    applyFriendship(id);
  }

  public final void updateStatus(final String id, final byte mediaType) {
    saveStatus(id, mediaType);
  }
}
