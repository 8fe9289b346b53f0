/*
 * Keeps contacts in the flash_contacts omnistore collection, each stored as a flatbuffer
 * ContactObject blob keyed by contact id. Reads decode every row on the caller's thread and delete
 * rows that fail to parse. Saves and removals are posted to the background executor, so they
 * finish after the call returns and a read made straight after a save may not see it yet. Saves
 * and removals also log a friending event. One shared instance is built lazily by getInstance from
 * the application injector.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.common.time.Clock;
import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.common.TimeUtil;
import com.facebook.flash.omnistore.OmnistoreCollectionStore;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.ContactObject;
import com.facebook.flash.omnistore.syncprotocol.FriendshipStatus;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Cursor;
import com.google.common.collect.ImmutableMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Omnistore-backed store of contacts.
 */
@Singleton
public class ContactCache extends OmnistoreCollectionStore<Contact> {

  /**
   * Runs every saveContact and removeContact body off the caller's thread.
   */
  private final ExecutorService executor;
  private final Clock clock;
  /**
   * Receives the friending events logged by saveContact and removeContact.
   */
  final FlashAnalyticsLogger analytics;

  /**
   * The manager and connectivity monitor go to the base store, which supplies the collection
   * returned by getCollection().
   */
  public ContactCache(
      OmnistoreManager omnistoreManager,
      ConnectivityMonitor connectivityMonitor,
      @BackgroundExecutor ExecutorService executor,
      Clock clock,
      FlashAnalyticsLogger analytics) {
    super(omnistoreManager, connectivityMonitor);
    this.executor = executor;
    this.clock = clock;
    this.analytics = analytics;
  }

  @Override
  public String getCollectionName() {
    return "flash_contacts";
  }

  /**
   * Reads at most 10000 rows in ascending order and decodes each into a Contact, returning all
   * contacts rather than an id.
   */
  public List<Contact> getUserId() {
    Cursor cursor = getCollection().query("", 10000, Collection.SortDirection.ASCENDING);
    List<Contact> contactList = new ArrayList<Contact>();
    while (cursor.step()) {
      String contactId = cursor.getPrimaryKey();
      ByteBuffer buffer = cursor.getBlob();
      try {
        ContactObject contactObject = ContactObject.getRootAsContactObject(buffer);
        // The Contact is unwrapped from its ContactObject envelope; a null result is skipped
        // rather than added.
        Contact contact = contactObject.object(new Contact());
        if (contact != null) {
          contactList.add(contact);
        }
      } catch (IndexOutOfBoundsException e) {
        // A blob too short to parse raises IndexOutOfBoundsException; the row's deletion is only
        // queued on the executor, so it still happens after this loop ends, and the loop moves on
        // to the next row.
        removeContact(contactId); // Contact was orphaned!
        Logger.error(ContactCache.class, "failed to parse contact", e);
      }
    }
    cursor.close();
    return contactList;
  }

  /**
   * volatile so a thread taking the unlocked null check sees a fully constructed instance.
   */
  private static volatile ContactCache instance;

  public static final ContactCache getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContactCache.class) {
        // When ScopeGuard.enter returns null nothing is built, and the method returns the current
        // instance, which may still be null.
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            // Every dependency is resolved from the application injector, not from the injector
            // passed in.
            instance = new ContactCache(OmnistoreModule.provideOmnistoreDb(applicationInjector), OmnistoreModule.provideUserSettings(applicationInjector), OmnistoreModule.provideExecutor(applicationInjector), OmnistoreModule.provideClock(applicationInjector), OmnistoreModule.provideAnalyticsLogger(applicationInjector));
          }
          finally {
            // Exiting in finally releases the scope even when construction throws.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Saves or updates a contact
   */
  public final void saveContact(
      final String id,
      final String userName,
      final String facebookId,
      final byte status,
      final String name,
      final int mutualFriends,
      final boolean isFlashUser,
      final InboxSource source) {
    // The event is logged on the caller's thread before the write is queued; the status byte
    // becomes its FriendshipStatus name through enumName, so an out-of-range value logs
    // "<unknown>". ImmutableMap.of rejects null values, so a null id or source throws here and
    // nothing is saved.
    analytics.logEvent(FlashEvents.FLASH_FRIENDING_EVENT, ImmutableMap.of("friendship_status", SyncMessageEncoder.enumName(FriendshipStatus.class, status), "target_flash_id", id, "how_found", source.toString()));
    executor.execute(new Runnable() {

      @Override
      public void run() {
        // Encoding happens on the executor thread, so the action timestamp from TimeUtil.now() is
        // the time the task runs, not the time saveContact was called.
        byte[] bb = SyncMessageEncoder.encodeContact(
            id,
            userName,
            facebookId,
            status,
            TimeUtil.now(),
            name,
            isFlashUser,
            mutualFriends);
        // Stores the encoded bytes under the contact id, with userName as the second argument.
        getCollection().saveObject(id, userName, bb);
      }
    });
  }

  /**
   * Saves or updates a contact from a contact object
   *
   * @param contact
   * @param status
   */
  public final void saveContactObject(Contact contact, byte status) {
    // The status comes from the parameter rather than the contact, rank() is passed as the mutual
    // friends count, and the source is always SEND.
    saveContact(
        contact.id(),
        contact.username(),
        contact.facebookId(),
        status,
        contact.name(),
        contact.rank(),
        contact.isFlashUser(),
        InboxSource.SEND);
  }
  /**
   * Removes this contact from the collection
   *
   * @param id
   */
  public final void removeContact(final String id) {
    // Both the REMOVED event and the delete run on the executor, after this method has returned.
    executor.execute(new Runnable() {

      @Override
      public void run() {
        analytics.logEvent(FlashEvents.FLASH_FRIENDING_EVENT, ImmutableMap.of("friendship_status", "REMOVED", "target_flash_id", id));
        getCollection().deleteObject(id);
      }
    });
  }

}
