/*
 * Groups the calls a config store offers: readers take the stored config through getLatestHandle
 * and the overrides through the two overrides-table calls, while the update and refresh calls
 * report success as a boolean. Listeners added with registerConfigChangeListener hear about new
 * configs, and setTigonService and setSandboxURL give the store what it needs to reach a server.
 */
package com.facebook.mobileconfig;

import com.facebook.tigon.iface.TigonServiceHolder;

/**
 * A store of fetched mobile configs for one user: gives the latest stored config, its overrides,
 * and takes exposure and shadow-comparison logs.
 */
public interface MobileConfigManagerHolder {

  /** The latest stored config, or null when none is stored. */
  MobileConfigMmapHandle getLatestHandle();

  /**
   * The update variants differ only in their names and timeout arguments;
   * MobileConfigManagerHolderImpl runs the same update for all of them.
   */
  boolean updateConfigs();

  boolean updateConfigsSynchronously(int timeout);

  boolean updateConfigsSynchronouslyWithDefaultUpdater(int timeout);

  boolean tryUpdateConfigs();

  boolean tryUpdateConfigsSynchronously(int timeout);

  boolean isFetchNeeded();

  boolean refreshConfigInfos(int flags);

  boolean isQEInfoAvailable();

  String getQEInfoFilename();

  boolean refreshSearchInfo(int flags);

  boolean isSearchInfoAvailable();

  String getSearchInfoFilename();

  boolean refreshUniverseInfo(String universeName, String[] additionalNamespaces, int flags);

  boolean isUniverseInfoAvailable(String universeName);

  String getUniverseInfoFilename(String universeName);

  String getFrameworkStatus();

  /** The overrides table, made empty when none is stored. */
  MobileConfigOverridesTable getNewOverridesTable();

  /** The stored overrides table, or null when none is stored. */
  MobileConfigOverridesTable getNewOverridesTableIfExists();

  boolean isValid();

  boolean isTigonServiceSet();

  /**
   * MobileConfigManagerHolderImpl reads currentIdentifier as how many other users' directories to
   * keep.
   */
  void deleteOldUserData(int currentIdentifier);

  void clearCurrentUserData();

  void clearOverrides();

  String getAppStateAtInit();

  String getDataDirPath();

  void setTigonService(TigonServiceHolder tigonServiceHolder, boolean isHighPriority);

  boolean setSandboxURL(String url);

  void logExposure(String key, String namespace);

  void logExposure(String key, String namespace, String isHashed);

  void logShadowResult(String configName, String primaryValue, String primaryHash,
      String shadowValue, String shadowHash, String context);

  String getSchemaString();

  void clearAlternativeUpdater();

  /**
   * Returns whether the listener was added.
   */
  boolean registerConfigChangeListener(MobileConfigCxxChangeListener listener);

  String getGKTroubleshootingInfo(String gateName, boolean sync);

  String getQETroubleshootingInfo(
      String experimentName, String parameterName, String configID, boolean sync);

  String importOverridesFromTask(String taskID);
}
