/*
 * Implements MobileConfigManagerHolder with nothing behind it: every query returns false, null or
 * an empty value, every update, clear and setter does nothing, and every log call drops its input.
 * Readers built on it get a null handle and no overrides table, so reads fall back to their
 * defaults. PendingMobileConfigLogs extends it and overrides only the members it needs, so any
 * member not overridden there keeps the behaviour shown here.
 */
package com.facebook.mobileconfig;

import com.facebook.tigon.iface.TigonServiceHolder;

/**
 * A holder with no configs: nothing is stored, every update fails and logs are dropped, so
 * readers on it return their defaults.
 */
public class MobileConfigManagerHolderNoop implements MobileConfigManagerHolder {

  @Override
  public MobileConfigMmapHandle getLatestHandle() {
    // Null rather than a handle over an empty file; MobileConfigManagerImpl.activate passes
    // whatever this returns straight to its primary reader.
    return null;
  }

  @Override
  public boolean updateConfigs() {
    return false;
  }

  @Override
  public boolean updateConfigsSynchronously(int timeout) {
    // The timeout is ignored and the call returns false at once, without waiting.
    return false;
  }

  @Override
  public boolean updateConfigsSynchronouslyWithDefaultUpdater(int timeout) {
    return false;
  }

  @Override
  public boolean tryUpdateConfigs() {
    return false;
  }

  @Override
  public boolean tryUpdateConfigsSynchronously(int timeout) {
    return false;
  }

  @Override
  public boolean isFetchNeeded() {
    return false;
  }

  @Override
  public boolean refreshConfigInfos(int flags) {
    return false;
  }

  @Override
  public boolean isQEInfoAvailable() {
    return false;
  }

  @Override
  public String getQEInfoFilename() {
    return null;
  }

  @Override
  public boolean refreshSearchInfo(int flags) {
    return false;
  }

  @Override
  public boolean isSearchInfoAvailable() {
    return false;
  }

  @Override
  public String getSearchInfoFilename() {
    return null;
  }

  @Override
  public boolean refreshUniverseInfo(String universeName, String[] additionalNamespaces, int flags) {
    return false;
  }

  @Override
  public boolean isUniverseInfoAvailable(String universeName) {
    return false;
  }

  @Override
  public String getUniverseInfoFilename(String universeName) {
    return null;
  }

  @Override
  public String getFrameworkStatus() {
    return "noop";
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTable() {
    // A new empty table on every call, so both has-override checks are false for every id;
    // getNewOverridesTableIfExists below returns null instead, and that null is what
    // MobileConfigManagerImpl.activate hands to its readers.
    return new MobileConfigOverridesTable();
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTableIfExists() {
    return null;
  }

  @Override
  public boolean isValid() {
    // False here; PendingMobileConfigLogs overrides this to true.
    return false;
  }

  @Override
  public boolean isTigonServiceSet() {
    return false;
  }

  @Override
  public void deleteOldUserData(int currentIdentifier) {}

  @Override
  public void clearCurrentUserData() {}

  @Override
  public void clearOverrides() {}

  @Override
  public String getAppStateAtInit() {
    return null;
  }

  @Override
  public String getDataDirPath() {
    return null;
  }

  @Override
  public void setTigonService(TigonServiceHolder tigonServiceHolder, boolean isHighPriority) {}

  @Override
  public boolean setSandboxURL(String url) {
    return false;
  }

  /**
   * Dropped here; PendingMobileConfigLogs overrides both overloads to queue the pair.
   */
  @Override
  public void logExposure(String key, String namespace) {}

  @Override
  public void logExposure(String key, String namespace, String isHashed) {}

  @Override
  public void logShadowResult(String configName, String primaryValue, String primaryHash,
      String shadowValue, String shadowHash, String context) {}

  @Override
  public String getSchemaString() {
    return null;
  }

  @Override
  public void clearAlternativeUpdater() {}

  @Override
  public boolean registerConfigChangeListener(MobileConfigCxxChangeListener listener) {
    // The listener is not stored, so it is never called.
    return false;
  }

  @Override
  public String getGKTroubleshootingInfo(String gateName, boolean sync) {
    return null;
  }

  @Override
  public String getQETroubleshootingInfo(
      String experimentName, String parameterName, String configID, boolean sync) {
    return null;
  }

  @Override
  public String importOverridesFromTask(String taskID) {
    return null;
  }
}
