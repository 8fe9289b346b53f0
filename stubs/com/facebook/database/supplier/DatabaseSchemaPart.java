package com.facebook.database.supplier;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.database.table.DatabaseTable;
import com.google.common.collect.ImmutableList;

/**
 * A small replacement for the database library's schema part: a named, versioned group of tables
 * that shares one database file with other parts (see DatabaseSupplier).
 */
public abstract class DatabaseSchemaPart {
  private final String name;
  private final int version;
  private final ImmutableList<? extends DatabaseTable> tables;

  protected DatabaseSchemaPart(String name, int version, ImmutableList<? extends DatabaseTable> tables) {
    this.name = name;
    this.version = version;
    this.tables = tables;
  }

  final String getName() {
    return name;
  }

  final int getVersion() {
    return version;
  }

  final void create(SQLiteDatabase db) {
    for (DatabaseTable table : tables) {
      table.create(db);
    }
  }

  final void clear(SQLiteDatabase db) {
    for (DatabaseTable table : tables) {
      db.delete(table.getName(), null, null);
    }
  }

  /**
   * Called when the stored version of this part is below its version. Without an override the
   * part's tables are dropped and created again, empty.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for (DatabaseTable table : tables) {
      db.execSQL("DROP TABLE IF EXISTS " + table.getName());
    }
    create(db);
  }
}
