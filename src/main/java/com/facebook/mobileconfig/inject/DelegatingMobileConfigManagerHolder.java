/*
 * Wraps a MobileConfigManagerHolder so the real implementation can be replaced at runtime while
 * callers keep one stable reference. Each interface method reads the current delegate field and
 * forwards the call to it. swapDelegate installs a new delegate. When the switch is from a
 * PendingMobileConfigLogs holder to a MobileConfigManagerHolderImpl, it first replays the
 * exposures and shadow results that the pending holder buffered. The instance starts with a
 * MobileConfigManagerHolderNoop, so calls made before the first swap reach that no-op holder
 * rather than a null field.
 */
package com.facebook.mobileconfig.inject;

import android.util.Pair;

import com.facebook.common.collect.IndexedList;
import com.facebook.common.collect.IterableList;
import com.facebook.mobileconfig.MobileConfigCxxChangeListener;
import com.facebook.mobileconfig.MobileConfigManagerHolder;
import com.facebook.mobileconfig.MobileConfigManagerHolderImpl;
import com.facebook.mobileconfig.MobileConfigManagerHolderNoop;
import com.facebook.mobileconfig.MobileConfigMmapHandle;
import com.facebook.mobileconfig.MobileConfigOverridesTable;
import com.facebook.tigon.iface.TigonServiceHolder;

/**
 * MobileConfigManagerHolder that forwards every call to a swappable delegate,
 * initially a MobileConfigManagerHolderNoop.
 */
public class DelegatingMobileConfigManagerHolder implements MobileConfigManagerHolder {
  private static final Class<?> holderClass = DelegatingMobileConfigManagerHolder.class;
  /**
   * Replaced only by swapDelegate. The constructor seeds it so that forwarding works before any
   * swap has happened.
   */
  private MobileConfigManagerHolder delegate;

  public DelegatingMobileConfigManagerHolder() {
    delegate = new MobileConfigManagerHolderNoop();
  }

  /**
   * Installs nextDelegate under the instance lock, the same lock getDelegate takes. reader may be
   * null. Replay happens only for the PendingMobileConfigLogs to MobileConfigManagerHolderImpl
   * transition. Any other pair of types just replaces the delegate, and nothing buffered in the
   * old holder is forwarded.
   */
  public synchronized void swapDelegate(
      MobileConfigManagerHolder nextDelegate, ShadowConfigReader reader) {
    // Captured before the assignment because the replay below needs the old holder's buffers;
    // reading it afterwards would return nextDelegate. The synchronized getDelegate call is
    // reentrant here, since this thread already holds the lock.
    MobileConfigManagerHolder prevDelegate = getDelegate();
    delegate = nextDelegate;

    if (prevDelegate instanceof PendingMobileConfigLogs &&
        delegate instanceof MobileConfigManagerHolderImpl) {
      PendingMobileConfigLogs pendingLogs = (PendingMobileConfigLogs)prevDelegate;

      // Drain the pending logs into the real delegate
      IterableList<Pair<Long, ExposureType>> pendingExposures = pendingLogs.getPendingExposures();
      // Numeric (id, ExposureType) exposures are replayed through the reader's primary reader
      // rather than through the holder. With a null reader this is null, and those exposures are
      // skipped.
      ConfigReader configReader = reader != null ? reader.getPrimaryReader() : null;
      // Replay needs a non-null buffer and a primary reader that is an AbstractConfigReader,
      // because the (Long, ExposureType) logExposure is called on that type. Otherwise the numeric
      // exposures are not replayed.
      if (pendingExposures != null && reader != null && configReader instanceof AbstractConfigReader) {
          AbstractConfigReader impl = (AbstractConfigReader)configReader;
          for (Pair<Long, ExposureType> entry : pendingExposures) {
            impl.logExposure(entry.first, entry.second);
          }
      }
      // String key/namespace pairs go to the new holder's two-argument logExposure in buffer
      // order. This buffer is iterated directly, so getPendingStringExposures must return a
      // non-null iterable.
      for (Pair<String, String> entry : pendingLogs.getPendingStringExposures()) {
        nextDelegate.logExposure(entry.first, entry.second);
      }

      // Shadow results are replayed by index in list order. Each field is passed unchanged to the
      // new delegate's logShadowResult.
      IndexedList<ShadowResult> pendingShadowResults = pendingLogs.getPendingShadowResults();
      if (pendingShadowResults != null) {
        // The size is read once before the loop, so entries appended to the list during replay are
        // not visited.
        int numPendingShadowResults = pendingShadowResults.size();
        for (int i = 0; i < numPendingShadowResults; i++) {
          ShadowResult r = pendingShadowResults.get(i);
          delegate.logShadowResult(r.configName, r.primaryValue, r.primaryHash,
              r.shadowValue, r.shadowHash, r.context);
        }
      }
    }
    Boolean.valueOf(delegate.isValid());
  }

  /**
   * Synchronized, so it returns the delegate set by the latest completed swapDelegate. The
   * forwarding methods below read the field directly without taking this lock.
   */
  public synchronized MobileConfigManagerHolder getDelegate() {
    return delegate;
  }

  @Override
  public MobileConfigMmapHandle getLatestHandle() {
    // Every forwarding method reads the field at call time, so its result comes from whichever
    // holder is installed at that moment, including the no-op holder before the first swap.
    return delegate.getLatestHandle();
  }

  @Override
  public boolean updateConfigs() {
    return delegate.updateConfigs();
  }

  @Override
  public boolean updateConfigsSynchronously(int timeout) {
    return delegate.updateConfigsSynchronously(timeout);
  }

  @Override
  public boolean updateConfigsSynchronouslyWithDefaultUpdater(int timeout) {
    return delegate.updateConfigsSynchronouslyWithDefaultUpdater(timeout);
  }

  @Override
  public boolean tryUpdateConfigs() {
    return delegate.tryUpdateConfigs();
  }

  @Override
  public boolean tryUpdateConfigsSynchronously(int timeout) {
    return delegate.tryUpdateConfigsSynchronously(timeout);
  }

  @Override
  public boolean isFetchNeeded() {
    return delegate.isFetchNeeded();
  }

  @Override
  public boolean refreshConfigInfos(int flags) {
    return delegate.refreshConfigInfos(flags);
  }

  @Override
  public boolean isQEInfoAvailable() {
    return delegate.isQEInfoAvailable();
  }

  @Override
  public String getQEInfoFilename() {
    return delegate.getQEInfoFilename();
  }

  @Override
  public boolean refreshSearchInfo(int flags) {
    return delegate.refreshSearchInfo(flags);
  }

  @Override
  public boolean isSearchInfoAvailable() {
    return delegate.isSearchInfoAvailable();
  }

  @Override
  public String getSearchInfoFilename() {
    return delegate.getSearchInfoFilename();
  }

  @Override
  public boolean refreshUniverseInfo(String universeName, String[] additionalNamespaces, int flags) {
    return delegate.refreshUniverseInfo(universeName, additionalNamespaces, flags);
  }

  @Override
  public boolean isUniverseInfoAvailable(String universeName) {
    return delegate.isUniverseInfoAvailable(universeName);
  }

  @Override
  public String getUniverseInfoFilename(String universeName) {
    return delegate.getUniverseInfoFilename(universeName);
  }

  @Override
  public String getFrameworkStatus() {
    return delegate.getFrameworkStatus();
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTable() {
    return delegate.getNewOverridesTable();
  }

  @Override
  public MobileConfigOverridesTable getNewOverridesTableIfExists() {
    return delegate.getNewOverridesTableIfExists();
  }

  @Override
  public boolean isValid() {
    return delegate.isValid();
  }

  @Override
  public boolean isTigonServiceSet() {
    return delegate.isTigonServiceSet();
  }

  @Override
  public void deleteOldUserData(int currentIdentifier) {
    delegate.deleteOldUserData(currentIdentifier);
  }

  @Override
  public void clearCurrentUserData() {
    delegate.clearCurrentUserData();
  }

  @Override
  public void clearOverrides() {
    delegate.clearOverrides();
  }

  @Override
  public String getAppStateAtInit() {
    return delegate.getAppStateAtInit();
  }

  @Override
  public String getDataDirPath() {
    return delegate.getDataDirPath();
  }

  @Override
  public void setTigonService(TigonServiceHolder tigonServiceHolder, boolean isHighPriority) {
    delegate.setTigonService(tigonServiceHolder, isHighPriority);
  }

  @Override
  public boolean setSandboxURL(String url) {
    return delegate.setSandboxURL(url);
  }

  @Override
  public void logExposure(String key, String namespace) {
    // Routes through the three-argument overload with an empty isHashed value, so both overloads
    // reach the delegate by one path. The replay in swapDelegate calls the delegate's two-argument
    // form directly instead.
    logExposure(key, namespace, "");
  }

  @Override
  public void logExposure(String key, String namespace, String isHashed) {
    delegate.logExposure(key, namespace, isHashed);
  }

  @Override
  public void logShadowResult(String configName, String primaryValue, String primaryHash,
      String shadowValue, String shadowHash, String context) {
    // Shadow results logged after a swap go straight to the new delegate; entries buffered before
    // the swap reach this same delegate method through the replay loop.
    delegate.logShadowResult(
        configName, primaryValue, primaryHash, shadowValue, shadowHash, context);
  }

  @Override
  public String getSchemaString() {
    return delegate.getSchemaString();
  }

  @Override
  public void clearAlternativeUpdater() {
    delegate.clearAlternativeUpdater();
  }

  @Override
  public boolean registerConfigChangeListener(MobileConfigCxxChangeListener listener) {
    return delegate.registerConfigChangeListener(listener);
  }

  @Override
  public String getGKTroubleshootingInfo(String gateName, boolean sync) {
    return delegate.getGKTroubleshootingInfo(gateName, sync);
  }

  @Override
  public String getQETroubleshootingInfo(
      String experimentName, String parameterName, String configID, boolean sync) {
    return delegate.getQETroubleshootingInfo(experimentName, parameterName, configID, sync);
  }

  @Override
  public String importOverridesFromTask(String taskID) {
    return delegate.importOverridesFromTask(taskID);
  }
}
