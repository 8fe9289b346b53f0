/*
 * Each scheduler run logs an analytics event with the device id and the MQTT and HTTP amounts sent
 * and received since the previous run. The amounts come from diffing the snapshot stored under one
 * fixed name before and after it is overwritten with current totals. The saved snapshot then
 * serves as the baseline for the next run.
 */
package com.facebook.flash.service.network;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.common.DeviceIdentity;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.liblite.network.statistics.NetworkStatisticsSnapshot;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatisticsUploadScheduledTask implements ScheduledJob {

  private static final String tag = NetworkStatistics.class.getSimpleName();

  private final NetworkStatistics store;

  private final FlashAnalyticsLogger analytics;

  public NetworkStatisticsUploadScheduledTask(NetworkStatistics store, FlashAnalyticsLogger analytics) {
    this.store = store;
    this.analytics = analytics;
  }

  @Override
  public final boolean shouldRun(int networkState) {
    // Runs on every scheduler run, whatever the network state.
    return true;
  }

  @Override
  public final void run() {
    final Map<String, String> params = new HashMap<String, String>();
    params.put("device_id", DeviceIdentity.getDeviceId());
    recordSnapshotDiff(params);
    analytics.logEvent(FlashEvents.FLASH_NETWORK_STATISTICS, params);
  }

  /**
   * Order matters: the old snapshot must be read before saveSnapshot overwrites the same name, or
   * the baseline would be the new totals. On a save failure or a missing current snapshot it
   * returns early, so the event still goes out with only device_id.
   */
  private void recordSnapshotDiff(Map<String, String> params) {
    // Gets the baseline snapshot. If it doesn't exist, falls back to an empty snapshot.
    NetworkStatisticsSnapshot baselineSnapshot =
        NetworkStatistics.getSnapshot("flash_network_statistics_snapshot");
    // With no earlier snapshot, as on a first run, each delta equals the full current total.
    if (baselineSnapshot == null) {
      baselineSnapshot = NetworkStatisticsSnapshot.empty();
    }

    // Records the current statistics.
    if (!store.saveSnapshot("flash_network_statistics_snapshot")) {
      Logger.warn(tag, "Failed to save snapshot %s", "flash_network_statistics_snapshot");
      return;
    }

    // Gets the current snapshot.
    final NetworkStatisticsSnapshot currentSnapshot =
        NetworkStatistics.getSnapshot("flash_network_statistics_snapshot");
    if (currentSnapshot == null) {
      Logger.error(tag, "data for the current snapshot %s is null",
          "flash_network_statistics_snapshot");
      return;
    }

    // Calculates the difference between the current snapshot and the baseline snapshot.
    final String STATS_MQTT_SENT = "mqtt_sent";
    final String STATS_MQTT_RECV = "mqtt_recv";
    final String STATS_HTTP_SENT = "http_sent";
    final String STATS_HTTP_RECV = "http_recv";

    putDifference(params, STATS_MQTT_SENT, currentSnapshot.getMqttSent(), baselineSnapshot.getMqttSent());
    putDifference(params, STATS_MQTT_RECV, currentSnapshot.getMqttReceived(), baselineSnapshot.getMqttReceived());
    putDifference(params, STATS_HTTP_SENT, currentSnapshot.getHttpSent(), baselineSnapshot.getHttpSent());
    putDifference(params, STATS_HTTP_RECV, currentSnapshot.getHttpReceived(), baselineSnapshot.getHttpReceived());
  }

  private static final void putDifference(Map<String, String> params, String key, long l1,
      long l2) {
    // The difference is current minus baseline; for example, 5000 now and 3200 before gives
    // "1800". It goes negative if the current total is below the baseline.
    params.put(key, String.valueOf(l1 - l2));
  }

  /**
   * Factory for injection contexts that builds the same dependencies as the auto-provider.
   */
  public static final NetworkStatisticsUploadScheduledTask create(Injector2 injector) {
    return new NetworkStatisticsUploadScheduledTask(
        FlashServiceNetworkModule.provideNetworkStatistics(injector),
        FlashServiceNetworkModule.provideFlashAnalyticsLogger(injector));
  }
}
