/*
 * Declares the two-column "emojis" table of the contacts schema. Unlike the other tables it
 * exposes no column-name array, and its layout matches the SQL that ContactsDatabase runs when
 * upgrading from version 1.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.facebook.database.table.SqlColumn;
import com.google.common.collect.ImmutableList;

public final class EmojisTable extends DatabaseTable {
    private static final ImmutableList<SqlColumn> columns;

    static {
        columns = ImmutableList.of(new SqlColumn("_id", "INTEGER PRIMARY KEY"), new SqlColumn("emojis", "TEXT"));
    }

    public EmojisTable() {
        super("emojis", columns);
    }

    @Override
    public final void afterCreate(SQLiteDatabase db) {
    }
}
