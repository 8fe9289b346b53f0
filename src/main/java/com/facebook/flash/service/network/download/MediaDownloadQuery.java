/*
 * Builds a selection over the downloads table from optional id and status filters and runs it. The
 * status filter is a bit set turned into status equality tests joined by OR. The id filter becomes
 * placeholder tests bound to the ids as strings. The two groups are then joined by AND.
 */
package com.facebook.flash.service.network.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.common.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class MediaDownloadQuery {
  /**
   * Null means no id filter; each id gets one placeholder in idClause and one bound argument in
   * toStringArray, in the same order.
   */
  private long[] handleIds = null;
  /**
   * Bit set of statuses to match, where bits 1, 2, 4, 8, 0x10 and 0x20 each select the status of
   * the same value; null means no status filter.
   */
  private Integer statusFlags = null;

  private int limit = 2;

  public final MediaDownloadQuery matchAllStatuses() {
    // 7 sets bits 1, 2 and 4, giving status='1' OR status='2' OR status='4', the non-terminal
    // statuses.
    this.statusFlags = 7;
    return this;
  }



  /**
   * Runs the query against the supplied {@link SQLiteDatabase}
   *
   * @param db The database to query
   * @param projection the projection to pass to {@link SQLiteDatabase#query}
   * @return a cursor over the matching downloads
   */
  final Cursor query(SQLiteDatabase db, String[] projection) {
    final List<String> selectionParts = new ArrayList<String>();
    String[] selectionArgs = null;

    if (this.handleIds != null) {
      selectionParts.add(idClause(this.handleIds));
      selectionArgs = toStringArray(this.handleIds);
    }

    if (this.statusFlags != null) {
      final List<String> parts = new ArrayList<String>();
      if ((this.statusFlags & 1) != 0) {
        parts.add(statusClause("=", 1));
      }
      if ((this.statusFlags & 2) != 0) {
        parts.add(statusClause("=", 2));
      }
      if ((this.statusFlags & 4) != 0) {
        parts.add(statusClause("=", 4));
      }
      if ((this.statusFlags & 8) != 0) {
        parts.add(statusClause("=", 8));
      }
      if ((this.statusFlags & 0x20) != 0) {
        parts.add(statusClause("=", 32));
      }
      if ((this.statusFlags & 0x10) != 0) {
        parts.add(statusClause("=", 16));
      }
      selectionParts.add(Strings.join(" OR ", parts));
    }

    final String selection = Strings.join(" AND ",
        selectionParts);

    // No grouping, having or ordering is requested.
    return db.query("downloads", projection, selection, selectionArgs, null, null, null);
  }

  private static String statusClause(String operator, int value) {
    // Inlines the value as a quoted literal, for example status='2'; only integer values are
    // passed to it.
    return "status" + operator + "'" + value + "'";
  }

  /**
   * Emits one '_id = ? ' per id joined by OR, so two ids give (_id = ? OR _id = ? ); the count
   * must equal the number of selection arguments.
   */
  private static String idClause(long[] ids) {
    final StringBuilder selection = new StringBuilder();
    selection.append("(");
    for (int i = 0; i < ids.length; i++) {
      if (i > 0) {
        selection.append("OR ");
      }
      selection.append(idPlaceholder());
    }
    selection.append(")");

    return selection.toString();
  }

  /**
   * Query arguments are strings, so the ids are converted one to one, in order.
   */
  private static String[] toStringArray(long[] longs) {
    String[] strs = new String[longs.length];
    for (int i = 0; i < longs.length; i++) {
      strs[i] = Long.toString(longs[i]);
    }
    return strs;
  }

  private static String idPlaceholder() {
    return "_id = ? ";
  }
}
