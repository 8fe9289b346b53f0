/*
 * Describes the "media_manager" schema part, which holds the downloads and uploads tables at
 * schema version 4, and moves older files forward. onUpgrade loops through upgradeStep, which
 * picks one ALTER TABLE migration per starting version and returns the next version, so a file at
 * version 1 passes through three steps. getInstance lazily creates a shared instance under a class
 * lock. columnNameExtractor is shared with the table classes for their name arrays.
 */
package com.facebook.flash.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.common.stringformat.StringFormatUtil;
import com.facebook.database.supplier.DatabaseSchemaPart;
import com.facebook.database.table.SqlColumn;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import javax.inject.Singleton;

@Singleton
public class MediaManagerDatabase extends DatabaseSchemaPart {
    private static volatile MediaManagerDatabase instance;
    /**
     * Read by the static initializers of DownloadsTable and UploadsTable; that read triggers this
     * class's initialization first, so the field is set before they use it.
     */
    static final Function<SqlColumn, String> columnNameExtractor;

    public static final MediaManagerDatabase getInstance(Injector2 $ul_injector) {
        // A null result from ScopeGuard.enter skips creation and returns instance unchanged.
        if (instance == null) {
            synchronized (MediaManagerDatabase.class) {
                ScopeGuard $ul_sgd = ScopeGuard.enter(instance, $ul_injector);
                if ($ul_sgd != null) {
                    try {
                        $ul_injector.getApplicationInjector();
                        instance = new MediaManagerDatabase();
                    } finally {
                        $ul_sgd.exit();
                    }
                }
            }
        }
        return instance;
    }

    static {
        columnNameExtractor = new MediaManagerDatabase$1();
    }

    public MediaManagerDatabase() {
        // Version 4 equals the value addServerStitchingColumn returns, the last step in the chain.
        super("media_manager", 4, ImmutableList.of(new DownloadsTable(), new UploadsTable()));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Integer.valueOf(oldVersion);
        Integer.valueOf(newVersion);
        // Example: with oldVersion 2 and newVersion 4, addMutedColumn takes the file from 2 to 3,
        // then addServerStitchingColumn takes it from 3 to 4, and the loop stops at 4.
        int currentVersion = oldVersion;
        // Each step migrates one version forward and returns the version reached.
        while (currentVersion < newVersion) {
            currentVersion = upgradeStep(db, currentVersion);
        }
    }

    private static int upgradeStep(SQLiteDatabase db, int currentVersion) {
        // Each branch covers exactly one starting version, so the order of the checks does not
        // change which step runs.
        if (currentVersion == 1) {
            return addPreferredSizeColumns(db);
        }
        if (currentVersion == 2) {
            return addMutedColumn(db);
        }
        if (currentVersion == 3) {
            return addServerStitchingColumn(db);
        }
        return currentVersion;
    }

    private static int addPreferredSizeColumns(SQLiteDatabase db) {
        // SQLite adds only one column per ALTER TABLE statement.
        db.execSQL(StringFormatUtil.formatStrLocaleSafe("ALTER TABLE %1$s ADD COLUMN %2$s %3$s", "downloads", "preferred_width", "INTEGER"));
        db.execSQL(StringFormatUtil.formatStrLocaleSafe("ALTER TABLE %1$s ADD COLUMN %2$s %3$s", "downloads", "preferred_height", "INTEGER"));
        // Returning 2 sends the loop on to the muted column step.
        return 2;
    }

    private static int addMutedColumn(SQLiteDatabase db) {
        // Adds to uploads the muted column that UploadsTable also declares for new files.
        db.execSQL(StringFormatUtil.formatStrLocaleSafe("ALTER TABLE %1$s ADD COLUMN %2$s %3$s", "uploads", "muted", "INTEGER"));
        return 3;
    }

    private static int addServerStitchingColumn(SQLiteDatabase db) {
        // Adds using_server_stitching, the last column in UploadsTable's list, and reports version
        // 4.
        db.execSQL(StringFormatUtil.formatStrLocaleSafe("ALTER TABLE %1$s ADD COLUMN %2$s %3$s", "uploads", "using_server_stitching", "INTEGER"));
        return 4;
    }
}
