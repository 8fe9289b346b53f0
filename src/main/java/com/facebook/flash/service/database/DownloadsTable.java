/*
 * Declares the fourteen-column "downloads" table of the media_manager schema, keyed by an
 * autoincrementing id. It builds columnNames in the same order using MediaManagerDatabase's
 * extractor.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.facebook.database.table.SqlColumn;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;

public final class DownloadsTable extends DatabaseTable {
    private static final ImmutableList<SqlColumn> columns;
    public static final String[] columnNames;

    static {
        // preferred_width and preferred_height come last. MediaManagerDatabase's version 1 to 2
        // step appends these same two columns with ALTER TABLE, which adds them at the end, so new
        // and upgraded files end with the same column order.
        columns = ImmutableList.of(new SqlColumn("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"), new SqlColumn("media_handle", "TEXT"), new SqlColumn("queue_number", "INTEGER"), new SqlColumn("created_timestamp", "INTEGER"), new SqlColumn("last_modified_timestamp", "INTEGER"), new SqlColumn("priority", "INTEGER"), new SqlColumn("channel", "TEXT"), new SqlColumn("total_size_bytes", "INTEGER"), new SqlColumn("downloaded_bytes", "TEXT"), new SqlColumn("local_filepath", "TEXT"), new SqlColumn("status", "INTEGER"), new SqlColumn("reason", "INTEGER"), new SqlColumn("preferred_width", "INTEGER"), new SqlColumn("preferred_height", "INTEGER"));
        columnNames = Lists.transform(columns, MediaManagerDatabase.columnNameExtractor).toArray(new String[0]);
    }

    public DownloadsTable() {
        super("downloads", columns);
    }

    /**
     * No post-creation work is done for this table.
     */
    @Override
    public final void afterCreate(SQLiteDatabase db) {
    }
}
