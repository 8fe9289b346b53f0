/*
 * Reads and writes two SQLite tables through the FlashDatabase: contacts rows built from
 * ContactRecord and keyed by a numeric _id, and per-user emoji lists stored as comma-joined text.
 * Inserts replace any row with the same _id, and the load methods read every row back into maps
 * keyed by the id in decimal text. Nothing is cached here; each call goes to the database.
 */
package com.facebook.flash.app.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.network.EmojisFetchResponse.EmojisMetadata;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.google.common.base.Splitter;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.google.common.primitives.Ints;

/**
 * Simple data model for storing and accessing contacts
 */
public class ContactsStore {

  private FlashDatabase databaseProvider;

  public ContactsStore(FlashDatabase databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Builds a store from the FlashDatabase that StoreModule resolves for the injector.
   */
  public static final ContactsStore create(Injector2 injector) {
    return new ContactsStore(StoreModule.provideFlashService(injector));
  }

  /**
   * Replaces any existing row with the same _id inside a transaction, which is committed only if
   * the insert returns normally.
   */
  public final void insertContact(ContactRecord contactRecord) {
    ContentValues contactValues = contactValues(contactRecord);
    SQLiteDatabase db = this.databaseProvider.getDatabase();
    db.beginTransaction();
    try {
      db.insertWithOnConflict("contacts", null,
        contactValues, SQLiteDatabase.CONFLICT_REPLACE);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  private static ContentValues contactValues(final ContactRecord contactRecord) {
    final ContentValues values = new ContentValues();
    // The key must parse as a long, or NumberFormatException is thrown before any database call;
    // "42" is stored as 42.
    values.put("_id", Long.parseLong(contactRecord.getKey()));
    values.put("action_type", contactRecord.getActionType());
    values.put("media_type", contactRecord.getMediaType());
    values.put("sort_timestamp", contactRecord.getSortTimestamp());
    values.put("display_timestamp", contactRecord.getDisplayTimestamp());
    return values;
  }

  public final void insertEmojis(EmojisMetadata contactRecord) {
    final ContentValues contactValues = emojiValues(contactRecord);
    final SQLiteDatabase db = this.databaseProvider.getDatabase();
    // replace() is used without a transaction; a row with the same _id is overwritten.
    db.replace("emojis", null, contactValues);
  }

  private static ContentValues emojiValues(final EmojisMetadata contactRecord) {
    final ContentValues values = new ContentValues();
    values.put("_id", contactRecord.userId);
    // Joins the int array with commas, so {3, 7, 12} becomes "3,7,12"; ints cannot be null, so
    // skipNulls drops nothing.
    values.put("emojis", Joiner.on(",").skipNulls().join(Ints.asList(contactRecord.flashEmojis)));
    return values;
  }

  /**
   * Returns an empty map when the query gives no rows. Ids come back as the decimal text of the
   * stored long, so a key "007" inserted earlier returns as "7".
   */
  public final Map<String, ContactRecord> loadContacts() {
    final Map<String, ContactRecord> result = new HashMap<String, ContactRecord>();

    final SQLiteDatabase db = this.databaseProvider.getDatabase();
    final Cursor cursor = db.rawQuery("select * from contacts", null);
    if (cursor != null && cursor.getCount() != 0) {
      try {
        // getColumnIndex returns -1 for a missing column rather than throwing.
        final int columnIndexContactId = cursor.getColumnIndex("_id");
        final int columnIndexActionType = cursor.getColumnIndex("action_type");
        final int columnIndexMediaType = cursor.getColumnIndex("media_type");
        final int columnIndexSortTimestamp = cursor.getColumnIndex("sort_timestamp");
        final int columnIndexDisplayTimestamp = cursor.getColumnIndex("display_timestamp");
        while (cursor.moveToNext()) {
          final String contactId = String.valueOf(cursor.getLong(columnIndexContactId));
          final int actionType = cursor.getInt(columnIndexActionType);
          final int mediaType = cursor.getInt(columnIndexMediaType);
          final long sortTimestamp = cursor.getLong(columnIndexSortTimestamp);
          final long displayTimestamp = cursor.getLong(columnIndexDisplayTimestamp);
          result.put(contactId, new ContactRecord(contactId, actionType, mediaType, sortTimestamp, displayTimestamp));
        }
      } finally {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Returns an immutable empty map when there are no rows, otherwise a new HashMap keyed by the
   * user id in decimal text.
   */
  public final Map<String, EmojisMetadata> loadEmojis() {
    final SQLiteDatabase db = this.databaseProvider.getDatabase();
    final Cursor cursor = db.rawQuery("select * from emojis", null);
    if (cursor == null || cursor.getCount() == 0) {
      if (cursor.getCount() == 0)
        cursor.close();
      return Collections.emptyMap();
    }
    Map<String, EmojisMetadata> result = new HashMap<String, EmojisMetadata>();
    try {
      // Unlike in loadContacts, a missing column here throws IllegalArgumentException.
      final int columnIndexUserId = cursor.getColumnIndexOrThrow("_id");
      final int columnIndexEmojis = cursor.getColumnIndexOrThrow("emojis");
      while (cursor.moveToNext()) {
        final Long userId = cursor.getLong(columnIndexUserId);
        final String emojisString = cursor.getString(columnIndexEmojis);
        // Empty pieces are skipped, so "3,,7" gives {3, 7}; any other non-numeric piece makes
        // parseInt throw NumberFormatException.
        final ArrayList<String> split = Lists.newArrayList(Splitter.on(",").omitEmptyStrings().split(emojisString));
        final int[] emojis = new int[split.size()];
        for (int i = 0, length = split.size(); i < length; ++i) {
          emojis[i] = Integer.parseInt(split.get(i));
        }
        final EmojisMetadata emojiMetadata = new EmojisMetadata();
        emojiMetadata.userId = userId;
        emojiMetadata.flashEmojis = emojis;
        result.put(String.valueOf(userId), emojiMetadata);
      }
    } finally {
      cursor.close();
    }
    return result;
  }
}
