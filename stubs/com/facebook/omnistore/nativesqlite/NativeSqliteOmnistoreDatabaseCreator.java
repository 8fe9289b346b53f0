package com.facebook.omnistore.nativesqlite;

import com.facebook.omnistore.OmnistoreBLogLogger;

/**
 * Part of a small replacement for the sync store client: names the file the store keeps its
 * objects in, and the logger it warns through. The callers' third argument has no use in this
 * replacement.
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

  public String getPath() {
    return path;
  }

  public OmnistoreBLogLogger getLogger() {
    return logger;
  }
}
