/*
 * Reads up to 200 photos from the external media store, newest taken first, and turns each row
 * into a GalleryEntry that includes its thumbnail path. One query lists image ids and paths, then
 * a separate thumbnail query runs for each row. An exception or an empty result yields an empty
 * list, and cursors are closed in finally blocks.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.facebook.flash.common.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryMediaQuery {
  private static final String TAG = GalleryMediaQuery.class.getSimpleName();

  private static final String[] PROJECTION = {
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.DATE_TAKEN
  };

  private static final String[] THUMBNAIL_PROJECTION = { MediaStore.Images.Thumbnails.DATA };

  /**
   * The limit rides on the sort-order argument: the result is the DATE_TAKEN column name followed
   * by " desc limit 200".
   */
  private static String buildSortOrder() {
    return MediaStore.Images.Media.DATE_TAKEN + " desc"
        + " limit " + 200;
  }

  public static List<GalleryEntry> queryImages(Context context) {
    final ContentResolver cr = context.getContentResolver();
    Cursor cur = null;

    List<GalleryEntry> entries = null;
    try {
      cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          PROJECTION, null, null, buildSortOrder());

      if (cur != null && cur.moveToFirst()) {
        entries = new ArrayList<>();

        do {
          // Column indexes follow PROJECTION: 0 is _ID and 1 is DATA.
          final long id = cur.getLong(0);
          final String path = cur.getString(1);
          // One extra query per image, so up to 200 thumbnail lookups; the result may be null.
          final String thumbnailPath = queryThumbnailPath(cr, id);

          entries.add(new GalleryEntry(id, path, thumbnailPath, MediaType.PHOTO));
        } while (cur.moveToNext());
      } else {
        // Also reached when the cursor is null, so the caller gets an empty list rather than null.
        entries = Collections.emptyList();
      }
    } catch (Exception e) {
      com.facebook.b.a.a_2.b(TAG, "getImages", e);
      entries = Collections.emptyList();
    } finally {
      if (cur != null) {
        cur.close();
      }
    }

    return entries;
  }

  /**
   * Returns the thumbnail's file path, or null when no thumbnail row exists or the lookup throws;
   * the thumbnail views then fall back to the full image path.
   */
  private static String queryThumbnailPath(ContentResolver cr, long imageId) {
    Cursor cur = null;
    String path = null;

    try {
      cur = queryThumbnailCursor(cr, imageId);

      if (cur != null && cur.moveToFirst()) {
        path = cur.getString(0);
      }
    } catch (Exception e) {
      com.facebook.b.a.a_2.b(TAG, "queryThumbnailPath", e);
    } finally {
      if (cur != null) {
        cur.close();
      }
    }

    return path;
  }

  private static Cursor queryThumbnailCursor(ContentResolver cr, long id) {
    // Matches the thumbnail row by image id, passed as a bound argument, with no sort order.
    return cr.query(
        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
        THUMBNAIL_PROJECTION,
        "image_id=? AND KIND=1",
        new String[] { String.valueOf(id) },
        null);
  }
}
