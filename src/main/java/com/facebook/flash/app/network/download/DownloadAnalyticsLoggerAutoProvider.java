package com.facebook.flash.app.network.download;

import com.facebook.inject.AutoProvider;

/**
 * Supplies a new download analytics logger on each get, resolving the analytics logger and app
 * settings through this provider.
 */
public class DownloadAnalyticsLoggerAutoProvider extends AutoProvider<DownloadAnalyticsLogger> {
  @Override
  public DownloadAnalyticsLogger get() {
    return new DownloadAnalyticsLogger(FlashDownloaderModule.provideAnalyticsLogger(this), FlashDownloaderModule.provideCommonService(this));
  }
}
