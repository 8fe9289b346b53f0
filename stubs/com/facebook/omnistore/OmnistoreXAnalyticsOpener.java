package com.facebook.omnistore;

import com.facebook.omnistore.nativesqlite.NativeSqliteOmnistoreDatabaseCreator;

import java.io.File;

/**
 * Part of a small replacement for the sync store client: opens the store. The fourth argument
 * (null at the caller) and the analytics are not used by this replacement.
 */
public final class OmnistoreXAnalyticsOpener {

  private OmnistoreXAnalyticsOpener() {
  }

  public static Omnistore open(
      NativeSqliteOmnistoreDatabaseCreator databaseCreator,
      String deviceId,
      OmnistoreMqtt mqtt,
      Object unused,
      Object analytics,
      OmnistoreSettings settings) {
    return new Omnistore(
        new File(databaseCreator.getPath()), deviceId, mqtt, settings, databaseCreator.getLogger());
  }
}
