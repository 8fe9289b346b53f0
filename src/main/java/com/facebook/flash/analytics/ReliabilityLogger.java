/*
 * Tracks media transfers per request id in an insertion-ordered map of TransferStats, stores the
 * map in SharedPreferences under downloadKey, and sends records as analytics events. A transfer
 * goes through startTransfer, then recordAttempt for each try, then markSucceeded, markFailed or
 * markAborted; each lookup also refreshes the record's elapsed response time. Every change runs
 * persistRecords, which first lets buildPayload take sendable records off the oldest end and then
 * saves what remains. Records are sent only when the map holds more than MAX_NUM_PER_EVENT records
 * or the oldest record has passed TIMEOUT. All methods share the instance lock.
 */
package com.facebook.flash.analytics;

import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.analytics2.logger.EventBuilder;
import com.facebook.common.util.Strings;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ReliabilityLogger {

  /**
   * When the map holds more records than this, buildPayload sends the oldest ones whether or not
   * they have finished.
   */
  private static final int MAX_NUM_PER_EVENT = 100;
  /**
   * Age in milliseconds, counted from a record's start time, after which buildPayload treats the
   * record as expired.
   */
  private static final long TIMEOUT = 0L;

  private static volatile ReliabilityLogger sInstance;
  private static final String TAG = ReliabilityLogger.class.getSimpleName();

  private final AnalyticsLogger logger;
  private final ConnectivityMonitor userSession;
  private final SharedPreferences preferences;
  /**
   * Stays null until first loaded; insertion order puts the earliest started transfer first.
   */
  private LinkedHashMap<String, TransferStats> records;

  private static final PrefKey cacheStatsKey = PrefKeys.BASE.extend("cache_statistics");
  private static final PrefKey downloadKey = PrefKeys.BASE.extend("download_media_reliabilities");
  private static final PrefKey uploadKey = PrefKeys.BASE.extend("upload_media_reliabilities");

  /**
   * Returns an instance of {@link ReliabilityLogger}.
   */
  public static final ReliabilityLogger getInstance(Injector2 provider) {
    // Double-checked locking on the volatile sInstance. If ScopeGuard.enter returns null, nothing
    // is built and the current, possibly null, value is returned.
    if (sInstance == null) {
      synchronized (ReliabilityLogger.class) {
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new ReliabilityLogger(
                FlashAnalyticsModule.getLogger(injector),
                FlashAnalyticsModule.getSessionProvider(injector),
                FlashAnalyticsModule.getSharedPreferences(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return sInstance;
  }

  public ReliabilityLogger(
      AnalyticsLogger logger,
      ConnectivityMonitor userSession,
      SharedPreferences preferences) {
    this.logger = logger;
    this.userSession = userSession;
    this.preferences = preferences;
  }

  /**
   * The start time is taken here. A repeated call with the same request id keeps the first record.
   */
  public final synchronized void startTransfer(String requestId, Channel2 channel) {
    if (!ensureRecordsLoaded()) {
      return;
    }
    // Do not overwrite existing record
    if (records.containsKey(requestId)) {
      return;
    }
    TransferStats stats = new TransferStats(requestId, channel, System.currentTimeMillis());
    records.put(requestId, stats);
    persistRecords();
  }

  /**
   * The first attempt moves a record from NOT_STARTED, its initial -1, to STARTED; every later
   * call, even after a terminal status, adds one retry. Example: three calls leave STARTED with
   * retryCount 2.
   */
  public final synchronized void recordAttempt(String requestId) {
    TransferStats stats = getRecord(requestId);
    if (stats == null) {
      return;
    }
    if (stats.status == TransferStatus.NOT_STARTED) {
      stats.status = TransferStatus.STARTED;
    } else {
      stats.retryCount++;
    }
    persistRecords();
  }

  /**
   * This overwrites any earlier status. Once persistRecords has sent and removed a finished
   * record, later calls for that id find nothing and are ignored.
   */
  public final synchronized void markSucceeded(String requestId, long bytesTransferred) {
    TransferStats stats = getRecord(requestId);
    if (stats == null) {
      return;
    }
    stats.status = TransferStatus.SUCCEEDED;
    stats.downloadBytes = bytesTransferred;
    persistRecords();
  }

  public final synchronized void markFailed(String requestId, long bytesTransferred) {
    TransferStats stats = getRecord(requestId);
    if (stats == null) {
      return;
    }
    stats.status = TransferStatus.FAILED;
    stats.downloadBytes = bytesTransferred;
    persistRecords();
  }

  public final synchronized void markAborted(String requestId, long bytesTransferred) {
    TransferStats stats = getRecord(requestId);
    if (stats == null) {
      return;
    }
    stats.status = TransferStatus.ABORTED;
    stats.downloadBytes = bytesTransferred;
    persistRecords();
  }

  // Return the loaded record if it exists. Otherwise, return null.
  private synchronized TransferStats getRecord(String requestId) {
    if (!ensureRecordsLoaded()) {
      return null;
    }
    // findRecord also sets the record's response time as a side effect of the lookup.
    return findRecord(requestId, records);
  }

  /**
   * Reporting comes first because buildPayload removes the records it sends, so the save that
   * follows stores only records not yet sent.
   */
  private synchronized void persistRecords() {
    reportRecords("download_reliability", records);
    saveRecords(downloadKey, records);
  }

  /**
   * Reads the stored map once; later calls reuse the copy in memory.
   */
  private synchronized boolean ensureRecordsLoaded() {
    if (records == null) {
      records = loadRecords(downloadKey);
    }
    return records != null;
  }

  /**
   * Builds and returns the payload of finished records.
   * @param records sorted map by insertion order
   * @return the payload, or null if it is not appropriate to build
   */
  private synchronized String buildPayload(Map<String, ? extends TransferRecord> records) {
    Iterator<? extends Map.Entry<String, ? extends TransferRecord>> iter =
        records.entrySet().iterator();
    // The map must not be empty here; reportRecords checks this before calling.
    TransferRecord oldest = iter.next().getValue();
    // should build if either of the following criterions is satisfied:
    // * number overflow: there are more records than maximum allowed number
    // * expired record: the oldest record is timeout
    boolean shouldBuild =
        (records.size() > MAX_NUM_PER_EVENT
            || oldest.getStartTime() <= System.currentTimeMillis() - TIMEOUT);
    if (!shouldBuild) {
      return null;
    }
    StringBuilder o = new StringBuilder();
    while (true) {
      // This is checked again on every step because removals shrink the map. With 103 records, the
      // three oldest are sent whatever their status, and after that only finished records qualify.
      boolean valid = (records.size() > MAX_NUM_PER_EVENT || oldest.isTerminal());
      // an expired record does not stop the scan, but is only sent when valid
      if (valid || oldest.getStartTime() < System.currentTimeMillis() - TIMEOUT) {
        if (valid) {
          appendRecord(oldest, o);
          iter.remove();
        }
        // Example: A expired and finished is sent; B expired but unfinished is kept and the scan
        // goes on; C, neither expired nor finished, ends the scan even if D behind it has
        // finished.
        if (iter.hasNext()) {
          oldest = iter.next().getValue();
          continue;
        }
      }
      break;
    }
    return o.toString();
  }

  /**
   * If the record with given request id is present, updates response time and returns the record.
   *
   * @param requestId the id of the request associated with the record
   * @return the stat object if one is found, otherwise null
   */
  private synchronized <T extends TransferRecord> T findRecord(
      String requestId, Map<String, T> records) {
    T stat = records.get(requestId);
    if (stat == null) {
      return null;
    }
    // The response time is recomputed as now minus start on every lookup, so it reflects the
    // latest call: a transfer started at 1000 and marked succeeded at 4500 gets 3500.
    stat.setResponseTime(System.currentTimeMillis() - stat.getStartTime());
    return stat;
  }

  /**
   * Uses the same Base64-encoded Java serialization as the load path and stores it with apply,
   * which updates memory at once and writes to disk in the background. A serialization error
   * removes the key instead, and a null map is ignored.
   */
  private synchronized void saveRecords(PrefKey key, Map<String, ? extends TransferRecord> records) {
    if (records != null) {
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(records);
        oos.flush();
        byte[] data = baos.toByteArray();
        String dataToSave = new String(Base64.encode(data, Base64.DEFAULT));
        oos.close();
        preferences.edit().putString(key.getKey(), dataToSave).apply();
      } catch (IOException e) {
        preferences.edit().remove(key.getKey()).apply();
      }
    }
  }

  /**
   * A missing key gives an empty map. Any failure while decoding or deserializing clears the
   * stored value and starts an empty map, so bad data is dropped instead of failing again on every
   * load.
   */
  private synchronized <T extends TransferRecord> LinkedHashMap<String, T> loadRecords(PrefKey key) {
    LinkedHashMap<String, T> records;
    String payload = preferences.getString(key.getKey(), null);
    if (payload == null) {
      records = new LinkedHashMap<String, T>();
    } else {
      try {
        byte[] data = Base64.decode(payload, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, T> loadedRecords = (LinkedHashMap) ois.readObject();
        records = loadedRecords;
      } catch (Exception e) {
        preferences.edit().remove(key.getKey()).apply();
        records = new LinkedHashMap<String, T>();
      }
    }
    return records;
  }

  /**
   * Builds and sends media transmission reliability data to server
   * @param tag the tag of the event
   * @param records the records to build the payload from
   * @return true if the event is sent
   */
  private synchronized boolean reportRecords(String tag, Map<String, ? extends TransferRecord> records) {
    // Guards buildPayload, whose first iter.next would throw NoSuchElementException on an empty
    // map.
    if (records.isEmpty()) {
      return false;
    }
    String reliabilities = buildPayload(records);
    // A null payload, meaning nothing was due, or an empty one, meaning something was due but no
    // record qualified, produces no event.
    if (Strings.isBlank(reliabilities)) {
      return false;
    }
    sendReliabilityEvent(tag, reliabilities);
    return true;
  }

  /**
   * The event carries the user id from the connectivity monitor, the caller's tag and the
   * comma-joined records, and it is logged only if the logger enables it.
   */
  private synchronized void sendReliabilityEvent(String tag, String reliabilities) {
    if (Strings.isBlank(reliabilities)) {
      return;
    }
    EventBuilder ev = logger.newEvent(FlashEvents.FLASH_MEDIA_RELIABILITIES);
    if (ev.isEnabled()) {
      ev.put("userid", userSession.getUserId());
      ev.put("tag", tag);
      ev.put("reliabilities", reliabilities);
      ev.log();
    }
  }

  /**
   * Always returns true; each record adds its toString text, with ',' between records.
   */
  private static boolean appendRecord(Object o, StringBuilder sb) {
    if (sb.length() > 0) {
      sb.append(',');
    }
    sb.append(o.toString());
    return true;
  }
}
