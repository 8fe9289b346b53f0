/*
 * Declares the "uploads_v2" table of the uploader_part schema: an autoincrementing id plus two
 * BLOB columns, media_item and upload_request_params. Unlike the media manager tables it exposes
 * no column-name array.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.facebook.database.table.SqlColumn;
import com.google.common.collect.ImmutableList;

public final class UploadsV2Table extends DatabaseTable {
    private static final ImmutableList<SqlColumn> columns;

    static {
        columns = ImmutableList.of(new SqlColumn("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"), new SqlColumn("media_item", "BLOB"), new SqlColumn("upload_request_params", "BLOB"));
    }

    public UploadsV2Table() {
        super("uploads_v2", columns);
    }

    /**
     * Nothing extra runs after this table is created.
     */
    @Override
    public final void afterCreate(SQLiteDatabase db) {
    }
}
