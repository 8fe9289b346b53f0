/*
 * Declares the "contacts" table, which has an integer primary key and four integer columns, and
 * exposes the column names in declaration order as columnNames.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.facebook.database.table.SqlColumn;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;

public final class ContactsTable extends DatabaseTable {
    private static final ImmutableList<SqlColumn> columns;
    public static final String[] columnNames;

    static {
        columns = ImmutableList.of(new SqlColumn("_id", "INTEGER PRIMARY KEY"), new SqlColumn("action_type", "INTEGER"), new SqlColumn("display_timestamp", "INTEGER"), new SqlColumn("sort_timestamp", "INTEGER"), new SqlColumn("media_type", "INTEGER"));
        // Lists.transform returns a lazy view, and toArray copies the names into a fixed array
        // once. Reading ContactsDatabase.columnNameExtractor here runs that class's initializer
        // first, so the function is already set.
        columnNames = Lists.transform(columns, ContactsDatabase.columnNameExtractor).toArray(new String[0]);
    }

    public ContactsTable() {
        super("contacts", columns);
    }

    /**
     * No extra statements run after this table is created.
     */
    @Override
    public final void afterCreate(SQLiteDatabase db) {
    }
}
