/*
 * Maps a SqlColumn to its name and returns null for a null column, so column lists can be turned
 * into arrays of names.
 */
package com.facebook.flash.service.database;

import com.facebook.database.table.SqlColumn;
import com.google.common.base.Function;

final class ContactsDatabase$1 implements Function<SqlColumn, String> {
    @Override
    public final String apply(SqlColumn col) {
        return col == null ? null : col.getName();
    }
}
