/*
 * Builds a new NetworkStatisticsUploadScheduledTask on every get, taking the statistics store and
 * analytics logger from FlashServiceNetworkModule.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class NetworkStatisticsUploadScheduledTaskAutoProvider extends AutoProvider<NetworkStatisticsUploadScheduledTask> {
  @Override
  public NetworkStatisticsUploadScheduledTask get() { return new NetworkStatisticsUploadScheduledTask(FlashServiceNetworkModule.provideNetworkStatistics(this), FlashServiceNetworkModule.provideFlashAnalyticsLogger(this)); };
}
