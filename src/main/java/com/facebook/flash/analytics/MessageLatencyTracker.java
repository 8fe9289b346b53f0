/*
 * Records timings for each message in an insertion-ordered map keyed by message id, stores that
 * map in SharedPreferences as Base64-encoded Java serialization, and reports delivered entries as
 * analytics events. Callers go through startTracking, then markSent, then markDelivered; each call
 * lazily loads the map, updates one entry and then runs flushLatencies. flushLatencies first
 * reports the run of oldest entries past EXPIRATION_AGE. When the map then holds more than
 * MAX_ENTRIES_TO_KEEP entries, it also reports a batch from the oldest end, and in both cases it
 * rewrites the stored map. Only entries that have a delivery time are reported and removed; all
 * state is guarded by the instance lock.
 */
package com.facebook.flash.analytics;

import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.analytics2.logger.EventBuilder;
import com.facebook.common.util.Strings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.debug.log.Logger;
import com.facebook.mqtt.client.MqttChannelState;
import com.google.common.base.Preconditions;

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
public class MessageLatencyTracker {

  /**
   * flushLatencies compares the map size against MAX_ENTRIES_TO_KEEP, and buildBatch compares its
   * visit counter against NUM_ENTRIES_TO_SEND_IN_ONE_EVENT.
   */
  private static final int MAX_ENTRIES_TO_KEEP = 0;
  private static final int NUM_ENTRIES_TO_SEND_IN_ONE_EVENT = 0;
  /**
   * Age in milliseconds, counted from MessageLatency.startTime, after which reportExpired reports
   * a delivered entry.
   */
  private static final long EXPIRATION_AGE = 0L;

  private static volatile MessageLatencyTracker sInstance;
  private static final String TAG = MessageLatencyTracker.class.getSimpleName();

  private final AnalyticsLogger logger;
  private final ConnectivityMonitor userSession;
  private final SharedPreferences preferences;
  /**
   * Stays null until the first public call loads it. Because entries are inserted as messages
   * start, the first entry is the oldest tracked message.
   */
  private LinkedHashMap<String, MessageLatency> latencies = null;

  private static final PrefKey latencyKey = PrefKeys.BASE.extend("message_latencies");

  /**
   * Lazily builds the shared instance with double-checked locking on the class. If
   * ScopeGuard.enter returns null, nothing is built and the current, possibly null, value is
   * returned.
   */
  public static final MessageLatencyTracker getInstance(Injector2 provider) {
    if (sInstance == null) {
      synchronized (MessageLatencyTracker.class) {
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new MessageLatencyTracker(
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

  public MessageLatencyTracker(
      AnalyticsLogger logger, ConnectivityMonitor userSession, SharedPreferences preferences) {
    this.logger = logger;
    this.userSession = userSession;
    this.preferences = preferences;

    // Construction throws IllegalStateException when MAX_ENTRIES_TO_KEEP is below
    // NUM_ENTRIES_TO_SEND_IN_ONE_EVENT.
    Preconditions.checkState(
        MAX_ENTRIES_TO_KEEP >= NUM_ENTRIES_TO_SEND_IN_ONE_EVENT,
        "MAX_ENTRIES_TO_KEEP should always be larger than NUM_ENTRIES_TO_SEND_IN_ONE_EVENT");
  }

  /**
   * Creates the entry with the current time as its start and the channel's connection state at
   * that moment. A repeated call with the same message id is ignored, so the first start time
   * wins.
   */
  public final synchronized void startTracking(String requestId, String messageId, MqttChannelState result) {
    if (!ensureLatenciesLoaded()) {
      return;
    }
    // Do not overwrite existing record
    if (latencies.containsKey(messageId)) {
      return;
    }
    MessageLatency latency = new MessageLatency(requestId, messageId, System.currentTimeMillis());
    latency.connected = result.isConnected();
    latencies.put(messageId, latency);
    // Flushing here can also report and remove other entries that were delivered earlier, not just
    // this one.
    flushLatencies();
  }

  /**
   * marks the message has been sent, and starts to count time for waiting delivery
   */
  public final synchronized void markSent(String messageId, MqttChannelState result) {
    if (!ensureLatenciesLoaded()) {
      return;
    }
    // A message that never went through startTracking, or that was already reported and removed,
    // has no entry and is ignored.
    MessageLatency latency = latencies.get(messageId);
    if (latency == null) {
      return;
    }
    // Do not overwrite an existing send time.
    if (latency.sendEndTime != -1) {  // These will all be some positive number or -1
      return;
    }
    latency.sendStartTime = System.currentTimeMillis();
    latency.sendEndTime = System.currentTimeMillis();
    // applyResult runs after the send times are set because it compares the channel's last
    // connection time with sendStartTime.
    applyResult(latency, result);
    flushLatencies();
  }

  public final synchronized void markDelivered(String messageId, MqttChannelState result) {
    if (!ensureLatenciesLoaded()) {
      return;
    }
    MessageLatency latency = latencies.get(messageId);
    if (latency == null) {
      return;
    }
    // Do not overwrite an existing delivery time.
    if (latency.deliveryTime != -1) {
      return;
    }
    // Once deliveryTime is no longer -1, appendLatency can report this entry.
    latency.deliveryTime = System.currentTimeMillis();
    // If markSent never ran, sendStartTime is still -1, so any last-connection time of 0 or more
    // marks the entry not connected.
    applyResult(latency, result);
    flushLatencies();
  }

  /**
   * Walks from the oldest entry and appends and removes the delivered ones. Every visited entry
   * counts, delivered or not, so at most NUM_ENTRIES_TO_SEND_IN_ONE_EVENT + 1 entries are looked
   * at. Example with a limit of 2: entries A (delivered), B (pending), C (delivered) and D give
   * "A;C", remove A and C, and leave B and D.
   */
  private synchronized String buildBatch() {
    Iterator<Map.Entry<String, MessageLatency>> iter = latencies.entrySet().iterator();
    StringBuilder sb = new StringBuilder();
    int pushedCount = 0;
    while (pushedCount <= NUM_ENTRIES_TO_SEND_IN_ONE_EVENT && iter.hasNext()) {
      MessageLatency latency = iter.next().getValue();
      if (appendLatency(latency, sb)) {
        iter.remove();
      }
      pushedCount++;
    }
    return sb.toString();
  }

  /**
   * Serializes the whole map, Base64-encodes it and stores it under latencyKey with commit, which
   * writes synchronously. On a serialization error the stored value is removed, so the next load
   * starts from an empty map instead of stale data.
   */
  private synchronized void saveLatencies() {
    if (latencies == null) {
      return;
    }
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(latencies);
      oos.flush();
      byte[] data = baos.toByteArray();
      String dataToSave = new String(Base64.encode(data, Base64.DEFAULT));
      oos.close();
      preferences.edit().putString(latencyKey.getKey(), dataToSave).commit();
    } catch (IOException e) {
      Logger.error(TAG, "Latencies serialization failed", e);
      preferences.edit().remove(latencyKey.getKey()).commit();
    }
  }

  /**
   * Reverses saveLatencies. A missing key gives an empty map. Any failure while decoding or
   * deserializing, such as bad Base64 or incompatible classes, deletes the stored value and also
   * gives an empty map.
   */
  private synchronized LinkedHashMap<String, MessageLatency> loadLatencies() {
    LinkedHashMap<String, MessageLatency> latencies;
    String payload = preferences.getString(latencyKey.getKey(), null);
    if (payload == null) {
      latencies = new LinkedHashMap<String, MessageLatency>();
    } else {
      try {
        byte[] data = Base64.decode(payload, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, MessageLatency> loadedLatencies = (LinkedHashMap) ois.readObject();
        latencies = loadedLatencies;
      } catch (Exception e) {
        Logger.error(TAG, "Bad latencies deserialization", e);
        preferences.edit().remove(latencyKey.getKey()).commit();
        latencies = new LinkedHashMap<String, MessageLatency>();
      }
    }
    return latencies;
  }

  /**
   * This only ever clears connected and never sets it back, so one disconnected observation at
   * start, send or delivery stays with the entry.
   */
  private synchronized void applyResult(MessageLatency latency, MqttChannelState result) {
    // An unsuccessful result marks the entry as not connected.
    if (!result.isConnected()) {
      latency.connected = false;
      return;
    }
    // So does a result timestamp later than the send start time.
    if (result.getLastConnectionMs() > latency.sendStartTime) {
      latency.connected = false;
    }
  }

  /**
   * Reporting runs before saving so that entries removed by reportExpired or buildBatch are also
   * gone from the stored copy and are not loaded and sent again. A batch is built only when the
   * map is still larger than MAX_ENTRIES_TO_KEEP after the expired entries are reported.
   */
  private synchronized void flushLatencies(){
    reportExpired();
    if (latencies.size() <= MAX_ENTRIES_TO_KEEP) {
      saveLatencies();
    } else {
      String batch = buildBatch();
      reportLatencies(batch);
      saveLatencies();
    }
  }

  /**
   * A blank batch is dropped, so no empty event is sent. The event carries the user id from the
   * connectivity monitor, a fixed tag and the semicolon-separated batch, and it is logged only if
   * the logger enables it.
   */
  private synchronized void reportLatencies(String batch) {
    if (Strings.isBlank(batch)) {
      return;
    }
    EventBuilder event = logger.newEvent(FlashEvents.FLASH_MSG_LATENCIES);
    if (event.isEnabled()) {
      event.put("userid", userSession.getUserId());
      event.put("tag", "latency");
      event.put("latencies", batch);
      event.log();
    }
  }

  /**
   * Note: you must make sure no other thread is accessing latencies when this method is called.
   */
  private synchronized void reportExpired() {
    // The iter.next below needs at least one entry.
    if (latencies.isEmpty()) {
      return;
    }
    Iterator<Map.Entry<String, MessageLatency>> iter = latencies.entrySet().iterator();
    MessageLatency eldest = iter.next().getValue();
    long now = System.currentTimeMillis();

    // Only report expired latencies in the case when the first one has expired.
    if (eldest.startTime <= now - EXPIRATION_AGE) {
      StringBuilder sb = new StringBuilder();
      // Moves forward while entries are older than the cutoff and stops at the first newer one,
      // since entries are inserted as they start. Expired entries that were never delivered are
      // skipped but stay in the map.
      while(eldest.startTime < now - EXPIRATION_AGE) {
        if (appendLatency(eldest, sb)) {
          iter.remove();
        }

        if (iter.hasNext()) {
          eldest = iter.next().getValue();
        } else {
          break;
        }
      }
      reportLatencies(sb.toString());
    }
  }

  /**
   * Entries are joined with ';' because each MessageLatency.toString already separates its fields
   * with ','. The return value tells callers whether to remove the entry, so only delivered
   * entries are removed.
   */
  private synchronized boolean appendLatency(MessageLatency latency, StringBuilder sb) {
    if (latency.deliveryTime != -1) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      sb.append(latency.toString());
      return true;
    }
    return false;
  }

  /**
   * Loads the map once per instance; later calls reuse the copy in memory, so the preferences are
   * read only on the first call.
   */
  private synchronized boolean ensureLatenciesLoaded() {
    if (latencies == null) {
      latencies = loadLatencies();
    }
    return latencies != null;
  }
}
