/*
 * Declares the seventeen-column "uploads" table of the media_manager schema. It builds columnNames
 * in declaration order through MediaManagerDatabase's extractor.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.facebook.database.table.SqlColumn;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;

public final class UploadsTable extends DatabaseTable {
    private static final ImmutableList<SqlColumn> columns;
    public static final String[] columnNames;

    static {
        // muted and using_server_stitching come last, matching where the version 2 to 3 and 3 to 4
        // ALTER TABLE steps append them, so a fresh file and an upgraded one end up with the same
        // column order.
        columns = ImmutableList.of(new SqlColumn("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"), new SqlColumn("queue_number", "INTEGER"), new SqlColumn("created_timestamp", "INTEGER"), new SqlColumn("last_modified_timestamp", "INTEGER"), new SqlColumn("priority", "INTEGER"), new SqlColumn("channels", "TEXT"), new SqlColumn("media_type", "TEXT"), new SqlColumn("sender_id", "TEXT"), new SqlColumn("recipient_ids", "TEXT"), new SqlColumn("total_size_bytes", "INTEGER"), new SqlColumn("uploaded_bytes", "TEXT"), new SqlColumn("local_filepath", "TEXT"), new SqlColumn("status", "INTEGER"), new SqlColumn("reason", "INTEGER"), new SqlColumn("media_handles", "TEXT"), new SqlColumn("muted", "INTEGER"), new SqlColumn("using_server_stitching", "INTEGER"));
        // Sizing the array to columns.size() lets toArray fill it in place; the resulting names
        // are the same as with a zero-length array.
        columnNames = Lists.transform(columns, MediaManagerDatabase.columnNameExtractor).toArray(new String[columns.size()]);
    }

    public UploadsTable() {
        super("uploads", columns);
    }

    /**
     * No post-creation work is done for this table.
     */
    @Override
    public final void afterCreate(SQLiteDatabase db) {
    }
}
