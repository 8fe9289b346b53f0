/*
 * Everything is file-based and read fresh: the config and overrides files are found on each call
 * and never cached, so a change made outside shows on the next read. A change of config is
 * detected by a stamp made from the config file's modification time and size; the constructor
 * records the starting stamp, and updateConfigs compares and replaces it under this object's lock.
 * The Tigon service and sandbox URL are guarded by the same lock and read together before each
 * fetch. Listeners sit in their own locked list and are called on the thread that ran the update.
 */
package com.facebook.mobileconfig;

import android.content.res.AssetManager;
import android.util.Base64;

import com.facebook.debug.log.Logger;
import com.facebook.tigon.iface.TigonServiceHolder;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config store of one user, in files under files/mobileconfig/&lt;user id&gt;/: the stored
 * config list ({@link FBConfigList} flatbuffer, "config.fb") and the overrides table
 * ("overrides.txt", see {@link MobileConfigOverridesTable}). Readers map the stored config through
 * {@link #getLatestHandle()}. Configs reach the store as files: an update first downloads the
 * user's configs from the config server when a sandbox URL and a Tigon service are set, then
 * reloads what is stored and tells the registered listeners when it changed. It keeps no QE, search
 * or universe info files: those methods are the no-op holder's.
 */
public class MobileConfigManagerHolderImpl extends MobileConfigManagerHolderNoop {

  private static final String TAG = "MobileConfigManagerHolderImpl";
  static final String ROOT_DIR = "mobileconfig";
  public static final String CONFIG_FILE = "config.fb";
  public static final String OVERRIDES_FILE = "overrides.txt";

  private final File rootDir;
  private final File dataDir;
  private final String appStateAtInit;
  /**
   * Guarded by its own monitor rather than this, so registering never waits on an update's stamp
   * check.
   */
  private final List<MobileConfigCxxChangeListener> listeners = new ArrayList<>();
  private TigonServiceHolder tigonServiceHolder;
  private String sandboxUrl;
  /**
   * Stamp of the config file at the last update or at construction; 0 means no file.
   */
  private long loadedConfigStamp;

  /**
   * @param filesDir the app's files directory
   * @param sandboxUrl the config server sandbox, or null
   * @param userId the user whose configs are kept; an empty or null id is the logged-out user
   * @param overrides initial overrides, parameter id (decimal) to value ("true"/"false" or a
   *     number); they are added to the stored overrides table
   */
  public MobileConfigManagerHolderImpl(
      File filesDir,
      String sandboxUrl,
      String deviceId,
      String phoneId,
      String accessToken,
      boolean isInternalBuild,
      String sessionId,
      String appStateAtInit,
      String userId,
      String appId,
      AssetManager assets,
      boolean useEmergencyPush,
      MobileConfigManagerParamsHolder params,
      Map<String, String> overrides) {
    this.rootDir = new File(filesDir, ROOT_DIR);
    this.dataDir = getUserDataDir(filesDir, userId);
    this.sandboxUrl = sandboxUrl;
    this.appStateAtInit = appStateAtInit;
    // Creates files/mobileconfig/<user> so the overrides and fetched config files always have a
    // directory to be written into.
    dataDir.mkdirs();
    if (overrides != null && !overrides.isEmpty()) {
      // Appended, not replaced: entries from earlier runs stay in the file.
      addOverrides(overrides);
    }
    // Taken after setup, so the first updateConfigs notifies only if the file changes after
    // construction.
    loadedConfigStamp = configStamp();
  }

  /** The directory holding the stored configs of userId. */
  public static File getUserDataDir(File filesDir, String userId) {
    // Example: user "42" maps to files/mobileconfig/42, while a null user id maps to
    // files/mobileconfig/0.
    String dirName = (userId == null || userId.isEmpty()) ? "0" : userId;
    return new File(new File(filesDir, ROOT_DIR), dirName);
  }

  private File configFile() {
    return new File(dataDir, CONFIG_FILE);
  }

  private File overridesFile() {
    return new File(dataDir, OVERRIDES_FILE);
  }

  private long configStamp() {
    File file = configFile();
    // Folds modification time and size into one value; a missing file gives 0. Example: time 1024
    // and length 8 give 1024 ^ 8 = 1032.
    return file.exists() ? file.lastModified() ^ file.length() : 0;
  }

  private void addOverrides(Map<String, String> overrides) {
    // FileWriter in append mode with the platform charset; a write failure is logged and the rest
    // of the map is not written.
    try (Writer writer = new FileWriter(overridesFile(), true)) {
      for (Map.Entry<String, String> entry : overrides.entrySet()) {
        String value = entry.getValue();
        boolean isBool = "true".equals(value) || "false".equals(value);
        // Example: ("123", "true") writes "b 123 true" and ("456", "7") writes "i 456 7"; anything
        // other than exactly true or false is tagged i.
        writer.write((isBool ? "b " : "i ") + entry.getKey() + " " + value + "\n");
      }
    } catch (IOException e) {
      Logger.warn(TAG, "Failed to store overrides", e);
    }
  }

  @Override
  public MobileConfigMmapHandle getLatestHandle() {
    File file = configFile();
    // File.length is 0 for a missing file, so a missing or empty file gives null.
    return file.length() > 0 ? new MobileConfigMmapHandle(file) : null;
  }

  /**
   * Reloads the stored config. True when a valid config is stored; listeners are told when it
   * differs from the one loaded before.
   */
  @Override
  public boolean updateConfigs() {
    // Fetch first, so a download that lands in this call is caught by the stamp check below.
    fetchConfig();
    long stamp = configStamp();
    boolean changed;
    // Compare and store under one lock so two concurrent updates cannot both report the same
    // change.
    synchronized (this) {
      changed = stamp != loadedConfigStamp;
      loadedConfigStamp = stamp;
    }
    if (changed) {
      List<MobileConfigCxxChangeListener> toNotify;
      synchronized (listeners) {
        // Copied so listeners run with no lock held and a listener that registers another does not
        // disturb the loop.
        toNotify = new ArrayList<>(listeners);
      }
      for (MobileConfigCxxChangeListener listener : toNotify) {
        listener.onConfigChanged();
      }
    }
    // The result reflects what is stored, not whether anything changed or was fetched.
    return isValid();
  }

  /**
   * Downloads the user's configs from the config server (the sandbox URL's "mobileconfig" method,
   * a config list in base64) through the Tigon service and stores them as the config file. Does
   * nothing without a sandbox URL or an OkHttp Tigon service; a failed download keeps the stored
   * configs.
   */
  private void fetchConfig() {
    TigonServiceHolder tigon;
    String url;
    // Both read under one lock so the URL and the service come from the same moment, even with
    // concurrent setters.
    synchronized (this) {
      tigon = tigonServiceHolder;
      url = sandboxUrl;
    }
    // Only an OkTigonServiceHolder can be used, because the HTTP client is taken from it.
    if (url == null || !(tigon instanceof OkTigonServiceHolder)) {
      return;
    }
    Request request = new Request.Builder().url(url + "/v1.2/mobileconfig").build();
    // execute blocks the calling thread until the response arrives; try-with-resources closes the
    // response.
    try (Response response =
        ((OkTigonServiceHolder) tigon).getService().getClient().newCall(request).execute()) {
      String body = response.body().string();
      if (!response.isSuccessful()) {
        Logger.warn(TAG, "Config fetch failed with HTTP " + response.code());
        return;
      }
      // Base64.decode throws IllegalArgumentException on bad input, which is caught below along
      // with the JSON and IO errors.
      byte[] config = Base64.decode(new JSONObject(body).getString("config"), Base64.DEFAULT);
      // Written to a side file and then renamed over config.fb, so a reader does not map a
      // half-written config.
      File fetched = new File(dataDir, CONFIG_FILE + ".new");
      try (FileOutputStream out = new FileOutputStream(fetched)) {
        out.write(config);
      }
      // On a failed rename, config.fb.new stays on disk next to the old config.
      if (!fetched.renameTo(configFile())) {
        Logger.warn(TAG, "Failed to store the fetched configs");
      }
    } catch (IOException | JSONException | IllegalArgumentException e) {
      Logger.warn(TAG, "Config fetch failed", e);
    }
  }

  @Override
  public boolean updateConfigsSynchronously(int timeout) {
    return updateConfigs();
  }

  @Override
  public boolean updateConfigsSynchronouslyWithDefaultUpdater(int timeout) {
    return updateConfigs();
  }

  @Override
  public boolean tryUpdateConfigs() {
    return updateConfigs();
  }

  @Override
  public boolean tryUpdateConfigsSynchronously(int timeout) {
    return updateConfigs();
  }

  @Override
  public boolean isFetchNeeded() {
    // A fetch is needed exactly when no non-empty config file is stored.
    return !isValid();
  }

  @Override
  public String getFrameworkStatus() {
    return isValid() ? "config stored" : "no config stored";
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTable() {
    return MobileConfigOverridesTable.load(overridesFile());
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTableIfExists() {
    File file = overridesFile();
    return file.exists() ? MobileConfigOverridesTable.load(file) : null;
  }

  @Override
  public boolean isValid() {
    // Validity means only a non-empty file; the contents are not checked.
    return configFile().length() > 0;
  }

  @Override
  public synchronized boolean isTigonServiceSet() {
    return tigonServiceHolder != null;
  }

  /**
   * Keeps the current user's directory and the currentIdentifier most recently used other ones;
   * deletes the rest.
   */
  @Override
  public void deleteOldUserData(int currentIdentifier) {
    // Lists everything under files/mobileconfig, plain files included; null when the directory is
    // missing or cannot be read.
    File[] userDirs = rootDir.listFiles();
    if (userDirs == null) {
      return;
    }
    List<File> others = new ArrayList<>();
    for (File dir : userDirs) {
      // dataDir is never deleted here, whatever the count.
      if (!dir.equals(dataDir)) {
        others.add(dir);
      }
    }
    // Newest first. Example: others B (newest), C and D with currentIdentifier 1 keep B and delete
    // C and D; 0 or less deletes all of them.
    Collections.sort(others, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    for (int i = Math.max(0, currentIdentifier); i < others.size(); i++) {
      deleteRecursively(others.get(i));
    }
  }

  @Override
  public void clearCurrentUserData() {
    // Empties the user's directory but keeps the directory itself, so later writes still have it.
    File[] files = dataDir.listFiles();
    if (files != null) {
      for (File file : files) {
        deleteRecursively(file);
      }
    }
  }

  private static void deleteRecursively(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    // Children go first because File.delete fails on a non-empty directory; failed deletes are
    // ignored.
    file.delete();
  }

  @Override
  public void clearOverrides() {
    // After this, getNewOverridesTableIfExists gives null until overrides are written again.
    overridesFile().delete();
  }

  @Override
  public String getAppStateAtInit() {
    return appStateAtInit;
  }

  @Override
  public String getDataDirPath() {
    return dataDir.getAbsolutePath();
  }

  @Override
  public synchronized void setTigonService(
      TigonServiceHolder tigonServiceHolder, boolean isHighPriority) {
    // Takes effect on the next fetch, which reads this field under the same lock.
    this.tigonServiceHolder = tigonServiceHolder;
  }

  @Override
  public synchronized boolean setSandboxURL(String url) {
    // Always reports success; a null URL turns fetching off.
    this.sandboxUrl = url;
    return true;
  }

  @Override
  public void logExposure(String key, String namespace) {
    logExposure(key, namespace, "");
  }

  @Override
  public void logExposure(String key, String namespace, String isHashed) {
    Logger.debug(TAG, "exposure %s %s %s", key, namespace, isHashed);
  }

  @Override
  public void logShadowResult(String configName, String primaryValue, String primaryHash,
      String shadowValue, String shadowHash, String context) {
    Logger.debug(TAG, "shadow %s: %s %s / %s %s (%s)",
        configName, primaryValue, primaryHash, shadowValue, shadowHash, context);
  }

  /** The schema hash of the stored config, or null when none is stored. */
  @Override
  public String getSchemaString() {
    MobileConfigMmapHandle handle = getLatestHandle();
    ByteBuffer buffer = handle == null ? null : handle.getJavaByteBuffer();
    // Reads the schema hash from the root of the mapped FBConfigList; null also when the handle
    // gives no buffer.
    return buffer == null ? null : FBConfigList.getRootAsFBConfigList(buffer).schemaHash();
  }

  @Override
  public boolean registerConfigChangeListener(MobileConfigCxxChangeListener listener) {
    synchronized (listeners) {
      // There is no duplicate check: a listener added twice is called twice per change.
      return listeners.add(listener);
    }
  }

  @Override
  public String getGKTroubleshootingInfo(String gateName, boolean sync) {
    // Reports only whether a config is stored, not the gate's value.
    return "gate " + gateName + ": " + getFrameworkStatus();
  }

  @Override
  public String getQETroubleshootingInfo(
      String experimentName, String parameterName, String configID, boolean sync) {
    return "experiment " + experimentName + " " + parameterName + " (" + configID + "): "
        + getFrameworkStatus();
  }

  @Override
  public String importOverridesFromTask(String taskID) {
    // Tasks live on the config server, which this store does not reach; overrides come only from
    // the overrides file.
    return "Task " + taskID + " not imported; overrides are read from "
        + new File(dataDir, OVERRIDES_FILE).getAbsolutePath();
  }
}
