package com.facebook.database.table;

import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.ImmutableList;

/**
 * A small replacement for the database library's table: a name and its columns, created in
 * column order on a fresh database. Subclasses add what they need after the create in
 * afterCreate.
 */
public abstract class DatabaseTable {
  private final String name;
  private final ImmutableList<SqlColumn> columns;

  protected DatabaseTable(String name, ImmutableList<SqlColumn> columns) {
    this.name = name;
    this.columns = columns;
  }

  public final String getName() {
    return name;
  }

  /**
   * Runs CREATE TABLE name (column type, ...) and then afterCreate.
   */
  public final void create(SQLiteDatabase db) {
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name).append(" (");
    for (int i = 0; i < columns.size(); i++) {
      SqlColumn column = columns.get(i);
      sql.append(i == 0 ? "" : ", ").append(column.getName()).append(' ').append(column.type);
    }
    db.execSQL(sql.append(')').toString());
    afterCreate(db);
  }

  public abstract void afterCreate(SQLiteDatabase db);
}
