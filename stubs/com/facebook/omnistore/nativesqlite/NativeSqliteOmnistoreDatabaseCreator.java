package com.facebook.omnistore.nativesqlite;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.omnistore.OmnistoreBLogLogger;

/**
 * Part of a small replacement for the sync store client: opens the store's SQLite file through
 * android.database.sqlite. The callers' third argument has no use in this replacement.
 */
public final class NativeSqliteOmnistoreDatabaseCreator {
  private final String path;
  private final OmnistoreBLogLogger logger;

  private NativeSqliteOmnistoreDatabaseCreator(String path, OmnistoreBLogLogger logger) {
    this.path = path;
    this.logger = logger;
  }

  public static NativeSqliteOmnistoreDatabaseCreator makeDatabaseCreator(
      String path, OmnistoreBLogLogger logger, boolean unused) {
    return new NativeSqliteOmnistoreDatabaseCreator(path, logger);
  }

  public SQLiteDatabase open() {
    return SQLiteDatabase.openOrCreateDatabase(path, null);
  }

  public OmnistoreBLogLogger getLogger() {
    return logger;
  }
}
