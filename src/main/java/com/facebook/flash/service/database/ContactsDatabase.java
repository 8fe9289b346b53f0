/*
 * Describes the "contacts" schema part, which holds the contacts and emojis tables at schema
 * version 2, and moves older database files up to that version. getInstance lazily builds a shared
 * instance under a class lock. onUpgrade walks from the stored version through upgradeStep, one
 * version at a time, until it reaches the target. The static columnNameExtractor is read by
 * ContactsTable to build its name array.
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
public class ContactsDatabase extends DatabaseSchemaPart {
    private static final String TAG = ContactsDatabase.class.getSimpleName();
    private static volatile ContactsDatabase instance;
    /**
     * Set in the static initializer below; ContactsTable reads it from its own static initializer
     * to derive columnNames.
     */
    static final Function<SqlColumn, String> columnNameExtractor;

    public static final ContactsDatabase getInstance(Injector2 $ul_injector) {
        // The unlocked check on the volatile field lets calls after the first skip the lock. When
        // ScopeGuard.enter returns null, the body is skipped and the current value of instance is
        // returned as is.
        if (instance == null) {
            synchronized (ContactsDatabase.class) {
                ScopeGuard $ul_sgd = ScopeGuard.enter(instance, $ul_injector);
                if ($ul_sgd != null) {
                    try {
                        $ul_injector.getApplicationInjector();
                        instance = new ContactsDatabase();
                    } finally {
                        $ul_sgd.exit();
                    }
                }
            }
        }
        return instance;
    }

    static {
        columnNameExtractor = new ContactsDatabase$1();
    }

    public ContactsDatabase() {
        // Version 2 equals the value createEmojisTable returns, so a version-1 file finishes its
        // upgrades at the same version a new file starts with.
        super("contacts", 2, ImmutableList.of(new ContactsTable(), new EmojisTable()));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Integer.valueOf(oldVersion);
        Integer.valueOf(newVersion);
        // Example: with oldVersion 1 and newVersion 2, upgradeStep runs once, creates the emojis
        // table and returns 2, which ends the loop.
        int currentVersion = oldVersion;
        // Each step migrates one version forward and returns the version reached.
        while (currentVersion < newVersion) {
            currentVersion = upgradeStep(db, currentVersion);
        }
    }

    private static int upgradeStep(SQLiteDatabase db, int currentVersion) {
        switch (currentVersion) {
            case 1:
                return createEmojisTable(db);
            default:
                return currentVersion;
        }
    }

    /**
     * Builds CREATE TABLE emojis (_id INTEGER PRIMARY KEY, emojis TEXT), the same columns
     * EmojisTable declares, so upgraded and new files share one layout.
     */
    private static int createEmojisTable(SQLiteDatabase db) {
        db.execSQL(StringFormatUtil.formatStrLocaleSafe("CREATE TABLE %1$s (%2$s %3$s, %4$s %5$s)", "emojis", "_id", "INTEGER PRIMARY KEY", "emojis", "TEXT"));
        return 2;
    }
}
