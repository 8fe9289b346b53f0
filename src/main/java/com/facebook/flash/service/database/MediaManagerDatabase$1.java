/*
 * Maps a SqlColumn to its name and returns null for a null column; DownloadsTable and UploadsTable
 * use it to build their name arrays.
 */
package com.facebook.flash.service.database;

import com.facebook.database.table.SqlColumn;
import com.google.common.base.Function;

final class MediaManagerDatabase$1 implements Function<SqlColumn, String> {
    @Override
    public final String apply(SqlColumn col) {
        return col == null ? null : col.getName();
    }
}
