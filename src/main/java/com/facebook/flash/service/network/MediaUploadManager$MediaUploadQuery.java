/*
 * Builds and runs a filtered read of the uploads table. Optional row ids and an optional status
 * bit mask each become a where fragment, and query joins the fragments with AND. It returns the
 * raw cursor, which the caller must close.
 */
package com.facebook.flash.service.network;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.common.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds queries for the uploads stored in the db.
 */
public class MediaUploadManager$MediaUploadQuery {
  /**
   * Null means no id filter.
   */
  private long[] mediaIds = null;
  /**
   * Bit mask of status codes to match, with each code (1, 2, 4, 8, 16, 32) being its own bit; null
   * means no status filter.
   */
  private Integer statusMask = null;
  private int mode = 2;

  public final MediaUploadManager$MediaUploadQuery withDefaultStatuses() {
    // statuses 1, 2 and 4, i.e. the ones that are not terminal
    statusMask = 7;
    return this;
  }

  final Cursor query(SQLiteDatabase db, String[] projection) {
    String[] selectionArgs = null;
    List<String> selection = new ArrayList<String>();

    // restrict by row ids
    if (mediaIds != null) {
      // Example: ids {5, 9} give "(_id = ? OR _id = ? )" with args {"5", "9"}, which are bound by
      // position.
      selection.add(idClause(mediaIds));
      selectionArgs = idArgs(mediaIds);
    }

    // restrict by status codes
    if (statusMask != null) {
      List<String> statusSelection = new ArrayList<String>();
      if ((statusMask & 1) != 0) {
        statusSelection.add(statusClause("=", 1));
      }
      if ((statusMask & 2) != 0) {
        statusSelection.add(statusClause("=", 2));
      }
      if ((statusMask & 4) != 0) {
        statusSelection.add(statusClause("=", 4));
      }
      if ((statusMask & 8) != 0) {
        statusSelection.add(statusClause("=", 8));
      }
      if ((statusMask & 32) != 0) {
        statusSelection.add(statusClause("=", 32));
      }
      if ((statusMask & 16) != 0) {
        statusSelection.add(statusClause("=", 16));
      }

      // With the default mask 7 this yields status='1' OR status='2' OR status='4'.
      selection.add(Strings.join(" OR ", statusSelection));
    }

    String whereClause = Strings.join(" AND ", selection);

    Cursor cursor = db.query(MediaUploadManager$Uploads.TABLE,
        projection,
        whereClause,
        selectionArgs,
        null,  // groupBy
        null,  // having
        null); // sortOrder

    return cursor;
  }

  /**
   * Produces, for example, status='4' for ("=", 4), with the number written as a quoted literal.
   */
  private static String statusClause(String compare, int status) {
    return new StringBuilder()
        .append(MediaUploadManager$Uploads.STATUS)
        .append(compare)
        .append("'")
        .append(status)
        .append("'")
        .toString();
  }

  private static String idClause(long[] uuids) {
    StringBuilder sb = new StringBuilder();
    sb.append("(");
    for(int i = 0; i < uuids.length; i++) {
      if(i > 0) {
        sb.append("OR ");
      }
      sb.append(idPlaceholder());
    }
    sb.append(")");
    return sb.toString();
  }

  private static String[] idArgs(long[] uuids) {
    String[] uuidStrings = new String[uuids.length];
    for(int i = 0; i < uuids.length; i++) {
      uuidStrings[i] = Long.toString(uuids[i]);
    }
    return uuidStrings;
  }

  /**
   * Also used by updateUpload, which binds a single row id to this placeholder.
   */
  static String idPlaceholder() {
    return MediaUploadManager$Uploads._ID + " = ? ";
  }
}
