/*
 * Provides the empty write side shared by the read-only test providers. Subclasses supply only
 * query; the provider always reports that it loaded, gives no MIME type, returns null for insert
 * and reports zero rows for delete and update.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The device's side of a content provider whose data a test gives the app to read (the address
 * book, the media store): it answers queries only; nothing is written to it.
 */
public abstract class DeviceProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    // Returning true tells the system the provider loaded successfully.
    return true;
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
