package com.facebook.phoneid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * A plain stand-in for the outside content provider that shares the phone id between apps. It
 * answers a query with one row (the id, its time and the package that made it) and changes
 * nothing; a failure to read the id goes to the error reporter and gives no rows.
 */
public abstract class AbstractPhoneIdProvider extends ContentProvider {
  private static final String[] COLUMNS = {"id", "timestamp", "origin"};

  protected abstract PhoneId getPhoneId();

  protected abstract PhoneIdErrorReporter getErrorReporter();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(COLUMNS);
    try {
      PhoneId phoneId = getPhoneId();
      if (phoneId != null) {
        cursor.addRow(new Object[] {phoneId.id, phoneId.timestamp,
            phoneId.origin == null ? null : phoneId.origin.packageName});
      }
    } catch (RuntimeException e) {
      getErrorReporter().reportError("Phone id not read", e);
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
