package com.facebook.database.supplier;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.ImmutableList;

import java.io.File;

/**
 * A small replacement for the database library's supplier: one SQLite file, named by the
 * subclass, that holds the tables of several schema parts. Each part's version is kept in the
 * table schema_parts; on first open a new part gets its tables created and an older one gets its
 * onUpgrade, all in one transaction.
 */
public abstract class DatabaseSupplier {
  private static final String PARTS_TABLE = "schema_parts";

  private final Context context;
  private final DatabaseErrorHandler errorHandler;
  private final ImmutableList<? extends DatabaseSchemaPart> parts;
  private final String name;
  private SQLiteDatabase database;

  protected DatabaseSupplier(
      Context context,
      DatabaseErrorHandler errorHandler,
      ImmutableList<? extends DatabaseSchemaPart> parts,
      String name) {
    this.context = context;
    this.errorHandler = errorHandler;
    this.parts = parts;
    this.name = name;
  }

  /**
   * Opens the file on first use (in the context's database directory) and brings every part to
   * its version.
   */
  public final synchronized SQLiteDatabase getDatabase() {
    if (database == null) {
      File file = context.getDatabasePath(name);
      file.getParentFile().mkdirs();
      SQLiteDatabase db = SQLiteDatabase.openDatabase(
          file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler);
      db.beginTransaction();
      try {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PARTS_TABLE
            + " (name TEXT PRIMARY KEY, version INTEGER)");
        for (DatabaseSchemaPart part : parts) {
          int stored = storedVersion(db, part.getName());
          if (stored == 0) {
            part.create(db);
          } else if (stored < part.getVersion()) {
            part.onUpgrade(db, stored, part.getVersion());
          }
          ContentValues values = new ContentValues();
          values.put("name", part.getName());
          values.put("version", part.getVersion());
          db.insertWithOnConflict(PARTS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      database = db;
    }
    return database;
  }

  private static int storedVersion(SQLiteDatabase db, String partName) {
    Cursor cursor = db.query(PARTS_TABLE, new String[] {"version"}, "name = ?",
        new String[] {partName}, null, null, null);
    try {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
    }
  }

  /**
   * Deletes every row of every part's tables; the tables and versions stay.
   */
  protected final void clearTables() {
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      for (DatabaseSchemaPart part : parts) {
        part.clear(db);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
