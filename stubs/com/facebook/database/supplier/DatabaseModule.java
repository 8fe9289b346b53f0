package com.facebook.database.supplier;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the database library's module, which modules that own a
 * DatabaseSupplier require. The supplier and its parts are bound by those modules, so this one
 * binds nothing.
 */
public class DatabaseModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
