package com.facebook.flash.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;

/**
 * Upload the contact list to omnistore.
 */

public class ContactUploader {
  public static final String TAG = ContactUploader.class.getSimpleName();
  private final Context context;
  private final SharedPreferences prefs;
  private final MessagingClient omnistore;
  private final ExecutorService executor;
  private final AppSettings session;

  public ContactUploader(
      Context context,
      MessagingClient omnistore,
      AppSettings appSettings,
      @BackgroundExecutor ExecutorService executor) {
    this.context = context;
    this.omnistore = omnistore;
    this.executor = executor;
    this.session = appSettings;
    this.prefs = context.getSharedPreferences("contact_uploader",
        Context.MODE_PRIVATE);
  }

  public static final ContactUploader create(
      Injector2 injector) {
    return new ContactUploader(
        ContactUploadModule.provideContext(injector),
        ContactUploadModule.provideOmnistore(injector),
        ContactUploadModule.provideSession(injector),
        ContactUploadModule.provideExecutor(injector));
  }

  public final void uploadContacts() {
    if (session.isContactUploadEnabled()) {
      // Defaults to true so the first run uploads; the flag is cleared after a completed pass, so
      // later calls do nothing until it is set to true again.
      boolean opportunistic = prefs.getBoolean("should_upload", true);
      if (opportunistic) {
        // Contact queries hit the content resolver, so the read runs on the background executor
        // instead of the caller's thread.
        executor.execute(new Runnable() {
          @Override
          public void run() {
            readContacts();
          }
        });
      }
    }
  }

  /* package */ final void readContacts() {
    // Only the id column is fetched; numbers come from a second query per contact.
    Cursor contacts = context.getContentResolver().query(
        ContactsContract.Contacts.CONTENT_URI,
        new String[]{ContactsContract.Contacts._ID}, null, null, null);
    // A null cursor skips the upload and leaves the flag set, so the next call retries.
    if (contacts != null) {
      ImmutableList.Builder phoneNumbers = ImmutableList.builder();
      try {
        int idColIndex = contacts.getColumnIndex(ContactsContract.Contacts._ID);
        while (contacts.moveToNext()) {
          String id = contacts.getString(idColIndex);
          // Look up the first phone number of this contact.
          Cursor phones = context.getContentResolver().query(
              ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              // We do not need names --- only phone numbers
              new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
              new String[]{id},
              null);
          if (phones != null) {
            try {
              int phoneColumnIndex =
                  phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
              // Only the first number of each contact is kept; contacts with no number add
              // nothing.
              if (phones.moveToFirst()) {
                phoneNumbers.add(phones.getString(phoneColumnIndex));
              }
            } catch (Exception exc) {
              Logger.error(TAG, "Phone Number query failed", exc);
            } finally {
              phones.close();
            }
          }
        }
      } catch (Exception exc) {
        Logger.error(TAG, "Contacts query failed", exc);
      } finally {
        contacts.close();
      }
      // Runs after both cursors are closed; the builder result is what gets uploaded.
      omnistore.uploadPhoneNumbers(phoneNumbers.build());
      // set the shared preferences to false so that we do not continuously upload
      prefs.edit().putBoolean("should_upload", false).apply();
    }
  }
}
