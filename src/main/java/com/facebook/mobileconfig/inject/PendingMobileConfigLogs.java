/*
 * Serves the config and overrides files already stored for one user, by path, and queues the
 * logging calls that MobileConfigManagerHolderNoop would drop. Each queue has its own list, and
 * every add and every read of a queue holds this object's lock, so adds from many threads and a
 * read by the taker interleave without loss. Anything not overridden here behaves as in
 * MobileConfigManagerHolderNoop.
 */
package com.facebook.mobileconfig.inject;

import android.util.Pair;

import com.facebook.common.collect.IndexedList;
import com.facebook.common.collect.IterableList;
import com.facebook.mobileconfig.MobileConfigManagerHolderImpl;
import com.facebook.mobileconfig.MobileConfigManagerHolderNoop;
import com.facebook.mobileconfig.MobileConfigMmapHandle;
import com.facebook.mobileconfig.MobileConfigOverridesTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A light holder used at start-up while the full holder is built: it serves the config and
 * overrides already stored for the user, and keeps every exposure and shadow result until the
 * full holder takes them over (see DelegatingMobileConfigManagerHolder.swapDelegate).
 */
public class PendingMobileConfigLogs extends MobileConfigManagerHolderNoop {

  private final File dataDir;
  /**
   * Kept in call order; nothing here removes entries, so the queues grow until this object is
   * dropped.
   */
  private final List<Pair<Long, ExposureType>> exposures = new ArrayList<>();
  private final List<Pair<String, String>> stringExposures = new ArrayList<>();
  private final List<ShadowResult> shadowResults = new ArrayList<>();

  private PendingMobileConfigLogs(File dataDir) {
    this.dataDir = dataDir;
  }

  /**
   * A pending holder over the config stored for userId, or null when that user has none stored.
   */
  public static PendingMobileConfigLogs load(File filesDir, String userId) {
    File dataDir = MobileConfigManagerHolderImpl.getUserDataDir(filesDir, userId);
    File config = new File(dataDir, MobileConfigManagerHolderImpl.CONFIG_FILE);
    // length() is 0 both for a missing file and an empty one, so both give null.
    return config.length() > 0 ? new PendingMobileConfigLogs(dataDir) : null;
  }

  @Override
  public MobileConfigMmapHandle getLatestHandle() {
    // A new handle on every call; each one maps the file on its own first read.
    return new MobileConfigMmapHandle(new File(dataDir, MobileConfigManagerHolderImpl.CONFIG_FILE));
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTable() {
    // Gives an empty table when the file is missing, whereas the method below returns null in that
    // case.
    return MobileConfigOverridesTable.load(new File(dataDir, MobileConfigManagerHolderImpl.OVERRIDES_FILE));
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTableIfExists() {
    File file = new File(dataDir, MobileConfigManagerHolderImpl.OVERRIDES_FILE);
    return file.exists() ? MobileConfigOverridesTable.load(file) : null;
  }

  @Override
  public boolean isValid() {
    // True, unlike the noop holder, so this holder reports itself as usable.
    return true;
  }

  @Override
  public String getDataDirPath() {
    return dataDir.getAbsolutePath();
  }

  public synchronized void queueExposure(long param, ExposureType type) {
    exposures.add(new Pair<>(param, type));
  }

  @Override
  public synchronized void logExposure(String key, String namespace) {
    stringExposures.add(new Pair<>(key, namespace));
  }

  @Override
  public synchronized void logExposure(String key, String namespace, String isHashed) {
    // isHashed is not kept; both overloads queue the same pair.
    stringExposures.add(new Pair<>(key, namespace));
  }

  @Override
  public synchronized void logShadowResult(String configName, String primaryValue,
      String primaryHash, String shadowValue, String shadowHash, String context) {
    shadowResults.add(
        new ShadowResult(configName, primaryValue, primaryHash, shadowValue, shadowHash, context));
  }

  public synchronized IterableList<Pair<Long, ExposureType>> getPendingExposures() {
    return new IterableList<>(exposures);
  }

  public synchronized List<Pair<String, String>> getPendingStringExposures() {
    // A copy, so exposures queued later do not show up in the returned list.
    return new ArrayList<>(stringExposures);
  }

  /**
   * Built under the same lock as logShadowResult, so no result is being added while this is taken.
   */
  public synchronized IndexedList<ShadowResult> getPendingShadowResults() {
    return new IndexedList<>(shadowResults);
  }
}
