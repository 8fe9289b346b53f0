/*
 * Builds parameter maps for download analytics events and hands them to the shared
 * FlashAnalyticsLogger. Message events carry FlashAnalyticsParams message fields. Task events
 * carry the task's identifier and byte counts plus network fields. Failure variants add the
 * exception's class name and message. The static exceptionParams and assetParams helpers can be
 * used without an instance, and getInstance serves one shared instance.
 */
package com.facebook.flash.app.network.download;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashAnalyticsParams;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;

import javax.inject.Singleton;

@Singleton
public class DownloadAnalyticsLogger {

  private static volatile DownloadAnalyticsLogger instance;

  private final FlashAnalyticsLogger analytics;

  /**
   * Read only for shouldPreload when logging cache hit and miss events.
   */
  private final AppSettings preloadConfig;

  public DownloadAnalyticsLogger(FlashAnalyticsLogger analytics, AppSettings settings) {
    this.analytics = analytics;
    this.preloadConfig = settings;
  }

  /**
   * hit selects the cache hit event, otherwise the cache miss event. should_preload is read at log
   * time and written as "true" or "false".
   */
  public final void logMessageResult(boolean hit, Message message) {
    AnalyticsEvent event =
        hit
            ? FlashEvents.FLASH_ANDROID_DOWNLOAD_ON_DEMAND_CACHE_HIT
            : FlashEvents.FLASH_ANDROID_DOWNLOAD_ON_DEMAND_CACHE_MISS;
    ImmutableMap.Builder builder = ImmutableMap.builder();
    builder = builder.putAll(FlashAnalyticsParams.buildMessageParams(message));
    builder.put("should_preload", Boolean.toString(preloadConfig.shouldPreload()));
    analytics.logEvent(event, builder.build());
  }

  /**
   * The task and exception keys must not overlap, since ImmutableMap.Builder.build throws on
   * duplicate keys; the same holds for message and exception keys below.
   */
  public final void logTaskFailure(
      AnalyticsEvent event, FlashDownloadTask task, Throwable t) {
    ImmutableMap.Builder builder = ImmutableMap.builder();
    builder = builder.putAll(taskParams(task));
    builder.putAll(exceptionParams(t));
    analytics.logEvent(event, builder.build());
  }

  public final void logMessageFailure(AnalyticsEvent event, Message message, Throwable t) {
    ImmutableMap.Builder builder = ImmutableMap.builder();
    builder = builder.putAll(FlashAnalyticsParams.buildMessageParams(message));
    builder.putAll(exceptionParams(t));
    analytics.logEvent(event, builder.build());
  }

  public final void logTaskEvent(AnalyticsEvent event, FlashDownloadTask task) {
    analytics.logEvent(event, taskParams(task));
  }

  public final void logMessageEvent(AnalyticsEvent event, Message message) {
    analytics.logEvent(event, FlashAnalyticsParams.buildMessageParams(message));
  }

  /**
   * Example: new IOException() gives exception="IOException" and exception_message="null".
   */
  public static ImmutableMap<String, String> exceptionParams(Throwable t) {
    // The map rejects null values and many exceptions carry no message.
    return ImmutableMap.of(
        "exception", t.getClass().getSimpleName(),
        "exception_message", String.valueOf(t.getMessage()));
  }

  /**
   * Both fields must be non-null, because ImmutableMap.of rejects null values.
   */
  public static ImmutableMap<String, String> assetParams(Asset asset) {
    return ImmutableMap.of("name", asset.name, "id", asset.id);
  }

  /**
   * Builds the shared instance from the application injector's analytics logger and common service
   * settings. It returns the current value when ScopeGuard.enter returns null.
   */
  public static final DownloadAnalyticsLogger getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (DownloadAnalyticsLogger.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance =
                new DownloadAnalyticsLogger(
                    FlashDownloaderModule.provideAnalyticsLogger(applicationInjector),
                    FlashDownloaderModule.provideCommonService(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Example: a task with identifier m, 4096 total bytes and 1024 downloaded bytes gives
   * media_id=m, total_bytes="4096" and downloaded_bytes="1024", followed by the network params.
   */
  private static ImmutableMap<String, String> taskParams(
      FlashDownloadTask task) {

    ImmutableMap taskFields =
        ImmutableMap.of(
            "media_id", task.getIdentifier(),
            "total_bytes", Integer.toString(task.getSmallFileTotalBytes()),
            "downloaded_bytes", Integer.toString(task.getSmallFileSoFarBytes()));

    ImmutableMap params =
        ImmutableMap.builder().putAll(taskFields).putAll(FlashAnalyticsParams.buildNetworkParams()).build();
    return params;
  }
}
