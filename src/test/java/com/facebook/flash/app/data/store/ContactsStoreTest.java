/*
 * Writes contacts and emoji metadata through a ContactsStore made from one injector, then builds a
 * second injector on the same Application and reads everything back through it. The second
 * injector has its own FlashDatabase instance, so the rows can only come from storage the two
 * share, not from memory. Last, clearUserData is called and fresh injectors see both tables empty.
 */
package com.facebook.flash.app.data.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.network.EmojisFetchResponse.EmojisMetadata;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.database.FlashModule;
import com.facebook.inject.InjectorImpl;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts database ("contacts" part of flash.db, as the service's database module binds
 * it) keeps its rows from one start of the app to the next, until the user's data is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsStoreTest {

  /**
   * Every call builds a new injector over FlashModule, so each store made from it gets a separate
   * FlashDatabase; only the Application's storage links them.
   */
  private static InjectorImpl start(Application app) {
    return new InjectorImpl(app, null, new FlashModule());
  }

  @Test
  public void rowsSurviveARestart() {
    Application app = RuntimeEnvironment.getApplication();

    InjectorImpl first = start(app);
    ContactsStore store = ContactsStore.create(first);
    store.insertContact(new ContactRecord("1001", 1, 2, 1000L, 2000L));
    store.insertContact(new ContactRecord("1002", 2, 3, 3000L, 4000L));
    // The same id again replaces the row.
    store.insertContact(new ContactRecord("1001", 2, 0, 5000L, 6000L));
    EmojisMetadata emojis = new EmojisMetadata();
    emojis.userId = 1002L;
    emojis.flashEmojis = new int[] {3, 1, 4};
    // A single emoji row, for user 1002, with three values whose order is checked after the
    // restart.
    store.insertEmojis(emojis);

    InjectorImpl second = start(app);
    // Different database objects: the read below cannot be served from the first instance's
    // memory.
    assertNotSame(first.getInstance(FlashDatabase.class), second.getInstance(FlashDatabase.class));
    ContactsStore reopened = ContactsStore.create(second);

    Map<String, ContactRecord> contacts = reopened.loadContacts();
    assertEquals(2, contacts.size());
    ContactRecord alice = contacts.get("1001");
    assertEquals("1001", alice.getKey());
    assertEquals(2, alice.getActionType());
    assertEquals(0, alice.getMediaType());
    assertEquals(5000L, alice.getSortTimestamp());
    assertEquals(6000L, alice.getDisplayTimestamp());
    ContactRecord bob = contacts.get("1002");
    assertEquals(2, bob.getActionType());
    assertEquals(3, bob.getMediaType());
    assertEquals(3000L, bob.getSortTimestamp());
    assertEquals(4000L, bob.getDisplayTimestamp());

    Map<String, EmojisMetadata> storedEmojis = reopened.loadEmojis();
    assertEquals(1, storedEmojis.size());
    // loadEmojis keys its map by the user id as a string, so the row saved with 1002L is found
    // under "1002".
    assertEquals(1002L, storedEmojis.get("1002").userId);
    assertArrayEquals(new int[] {3, 1, 4}, storedEmojis.get("1002").flashEmojis);

    // Logging out clears the user's data; the tables stay, empty.
    second.getInstance(FlashDatabase.class).clearUserData();
    // A fresh injector for each check, so emptiness is read back from storage and not from the
    // instance that was cleared.
    assertTrue(ContactsStore.create(start(app)).loadContacts().isEmpty());
    assertTrue(ContactsStore.create(start(app)).loadEmojis().isEmpty());
  }
}
