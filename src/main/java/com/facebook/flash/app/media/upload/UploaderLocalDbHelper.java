/*
 * Persists pending uploads in the uploads_v2 SQLite table so they can be listed again later. Each
 * row stores a serialized MediaItem and MediaUploadParameters, and the row id, as a decimal
 * string, serves as the upload's media handle. insertUpload returns that handle and deleteUpload
 * removes a row by it. getAllInProgressUploads rebuilds FlashUploadRequest objects from every
 * readable row and deletes rows whose blobs no longer deserialize.
 */
package com.facebook.flash.app.media.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.common.CursorUtils;
import com.facebook.flash.common.Serializer;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploaderLocalDbHelper {
  
  private FlashDatabase dbHelper;
  private FlashAnalyticsLogger analytics;

  private static final String TAG = UploaderLocalDbHelper.class.getSimpleName();

  public UploaderLocalDbHelper(FlashDatabase dbHelper, FlashAnalyticsLogger analytics) {
    this.dbHelper = dbHelper;
    this.analytics = analytics;
  }

  public final String insertUpload(MediaItem item, MediaUploadParameters params) throws IOException {
    ContentValues values = buildValues(item, params);

    SQLiteDatabase db = dbHelper.getDatabase();
    long rowId;
    db.beginTransaction();
    try {
      // The values carry no _id, so the insert normally gets a fresh row id, which is returned as
      // a string (row 42 becomes "42"). insertWithOnConflict returns -1 on error, which would come
      // back as "-1".
      rowId = db.insertWithOnConflict("uploads_v2", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    return String.valueOf(rowId);
  }

  public final void deleteUpload(String mediaHandle) {
    SQLiteDatabase db = dbHelper.getDatabase();
    // The handle must be the decimal row-id string produced by insertUpload or
    // getAllInProgressUploads; a handle that matches no row deletes nothing.
    db.delete("uploads_v2", "_id = ?", new String[] { mediaHandle });
  }

  public List<FlashUploadRequest> getAllInProgressUploads() {
    SQLiteDatabase db = dbHelper.getDatabase();
    Cursor cursor = null;
    List<FlashUploadRequest> uploads = new ArrayList<>();

    try {
      cursor = db.rawQuery("select * from uploads_v2", null);

      // Column indexes are looked up once before the loop rather than for every row.
      int idIndex = cursor.getColumnIndex("_id");
      int mediaItemIndex = cursor.getColumnIndex("media_item");
      int uploadParamsIndex = cursor.getColumnIndex("upload_request_params");

      while (cursor.moveToNext()) {
        // Reading the id as a long and converting it gives the same string form insertUpload
        // returned, so this handle works with deleteUpload.
        final String mediaHandle = String.valueOf(cursor.getLong(idIndex));

        MediaItem mediaItem;
        MediaUploadParameters params;
        try {
          mediaItem = (MediaItem) Serializer.deserialize(cursor.getBlob(mediaItemIndex));
          params =
            (MediaUploadParameters) Serializer.deserialize(cursor.getBlob(uploadParamsIndex));
        } catch (IOException | ClassNotFoundException e) {
          // Both values are cleared, so a row with either blob unreadable is handled by the single
          // check below.
          Logger.warn(TAG, "failed to read upload row", e);

          mediaItem = null;
          params = null;
        }

        if (mediaItem == null || params == null) {
          // Unreadable rows are deleted and logged as a failed upload, so later calls do not keep
          // returning them.
          deleteUpload(mediaHandle);
          analytics.logEvent(
              FlashEvents.FLASH_UPLOAD_FAILED,
              ImmutableMap.of("exception", "failed to read sql table row"));
          continue;
        }

        uploads.add(new FlashUploadRequest(mediaHandle, mediaItem, params));
      }
    } finally {
      // The cursor is closed even if a read throws; if rawQuery itself threw, cursor is still null
      // when CursorUtils.close receives it.
      CursorUtils.close(cursor);
    }

    return uploads;
  }

  /**
   * Throws IOException if either object fails to serialize; insertUpload builds the values before
   * opening its transaction, so nothing is written in that case.
   */
  private static ContentValues buildValues(MediaItem item, MediaUploadParameters params)
      throws IOException {
    ContentValues values = new ContentValues();
    values.put("media_item", Serializer.serialize(item));
    values.put("upload_request_params", Serializer.serialize(params));
    return values;
  }

  /**
   * Builds the helper from an injector using the same two MediaUploadModule lookups that
   * UploaderLocalDbHelperAutoProvider uses.
   */
  public static final UploaderLocalDbHelper create(final Injector2 injector) {
    return new UploaderLocalDbHelper(
        MediaUploadModule.getServiceClient(injector),
        MediaUploadModule.getAnalyticsLogger(injector));
  }

}
