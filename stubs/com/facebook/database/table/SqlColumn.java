package com.facebook.database.table;

/**
 * A small replacement for the database library's column: a name and its SQL type, as the
 * tables in com.facebook.flash.service.database declare them.
 */
public final class SqlColumn {
  private final String name;
  final String type;

  public SqlColumn(String name, String type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }
}
