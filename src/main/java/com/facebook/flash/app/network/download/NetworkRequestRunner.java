/*
 * Turns a message into one FileDownloader task that fetches its media from a resolve_media_id
 * request URL, and reports the outcome through a SettableFuture. Requests are deduplicated by
 * media id: requestDownload returns any future already pending for that id, and a callback removes
 * the entry once the future succeeds or fails. The URL carries the channel name derived from the
 * message and, for some message types, the screen size. Each task gets the future and the shared
 * FlashDownloadListener.
 */
package com.facebook.flash.app.network.download;

import android.graphics.Point;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.DownloaderConfig;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.RequestParams;
import com.facebook.flash.common.ScreenUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * This is used to execute download requests.
 *
 */
public class NetworkRequestRunner {

  private static final String logTag = NetworkRequestRunner.class.getSimpleName();

  private final ExecutorService executor;
  private final DownloadDiskCacheManager diskCacheManager;
  private final DownloadAnalyticsLogger analyticsLogger;
  private final DownloaderConfig autoDownloadPolicy;
  private NetworkExecutor networkExecutor;
  private final FlashDownloadListener downloadListener;
  private final MediaDownloadDuplicateDetector duplicateDetector;

  /**
   * Futures of in-flight downloads keyed by media id; any check followed by a put also holds the
   * map's lock.
   */
  final Map<String, SettableFuture<Void>> pendingRequests;

  public NetworkRequestRunner(NetworkExecutor networkExecutor,
      @BackgroundExecutor ExecutorService executor,
      DownloadDiskCacheManager diskCacheManager, DownloadAnalyticsLogger analyticsLogger,
      DownloaderConfig autoDownloadPolicy, MediaDownloadDuplicateDetector duplicateDetector) {
    this.networkExecutor = networkExecutor;
    this.executor = executor;
    this.diskCacheManager = diskCacheManager;
    this.analyticsLogger = analyticsLogger;
    this.autoDownloadPolicy = autoDownloadPolicy;
    this.duplicateDetector = duplicateDetector;
    this.downloadListener = new FlashDownloadListener(this.diskCacheManager, this.analyticsLogger,
        this.duplicateDetector);
    pendingRequests = Collections.synchronizedMap(new HashMap<String, SettableFuture<Void>>());
  }

  /**
   * Builds a new runner on every call, with no caching of the instance.
   */
  public static final NetworkRequestRunner getInstance(Injector2 injector) {
    return new NetworkRequestRunner(FlashDownloaderModule.provideNetworkExecutor(injector), FlashDownloaderModule.provideExecutorService(injector), FlashDownloaderModule.provideDiskCacheManager(injector), FlashDownloaderModule.provideDownloadAnalyticsLogger(injector), FlashDownloaderModule.provideConfig(injector), FlashDownloaderModule.provideDuplicateDetector(injector));
  }

  /**
   * Gets the pending request for a given media id, if there is one.
   */
  public final ListenableFuture<Void> getPendingRequest(String messageId) {
    return this.pendingRequests.get(messageId);
  }

  /**
   * Starts a download of the message's media, or returns the request already
   * pending for the same media id.
   */
  public final SettableFuture<Void> requestDownload(Message message, final boolean isRetry) {

    final SettableFuture<Void> result = SettableFuture.create();
    final String mediaId = MessageUtils.getMediaId(message);
    // The lookup and the put share one lock, so concurrent calls for one media id share one
    // future. An existing future is returned as is, ignoring this call's isRetry.
    synchronized (pendingRequests) {
      SettableFuture<Void> requestForMessageId = pendingRequests.get(mediaId);
      if (requestForMessageId != null) {
        return requestForMessageId;
      }
      pendingRequests.put(mediaId, result);
    }

    // Registered before any step that can fail, so even the invalid-channel failure below clears
    // the entry; without this removal, later requests would keep getting the finished future.
    Futures.addCallback(result, new FutureCallback() {
      @Override
      public final void onSuccess(Object result) {
        a();
      }

      private void a() {
        pendingRequests.remove(mediaId);
      }

      @Override
      public final void onFailure(Throwable t) {
        pendingRequests.remove(mediaId);
      }
    }, executor);

    String channelName;
    try {
      // An unsupported channel fails the returned future instead of throwing to the caller, and no
      // task is started.
      channelName = getMediaChannel(message);
    } catch (IllegalArgumentException e) {
      result.setException(e);
      return result;
    }

    ImmutableMap<String, String> params = buildDownloadParams(mediaId, channelName, isDownloadEnabled(message));
    // Only the URL of the built request is used; the download itself runs through FileDownloader.
    String url = this.networkExecutor.buildRequest("resolve_media_id", params).url().toString();

    Object[] objArr = new Object[2];
    objArr[0] = mediaId;
    objArr[1] = Boolean.valueOf(isRetry);
    FlashDownloadTask downloadTask = new FlashDownloadTask(mediaId, url, result);
    // Progress callbacks are turned off, callbacks arrive synchronously rather than being posted
    // to the main thread, and force re-download fetches the file even when one already exists at
    // the target path.
    downloadTask.setCallbackProgressIgnored();
    downloadTask.setSyncCallback(true);
    downloadTask.setForceReDownload(true);
    downloadTask.setListener(this.downloadListener);
    downloadTask.start();
    this.analyticsLogger.logMessageEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_TASK_STARTED, message);
    return result;
  }

  /**
   * Channel 0 maps to the MESSAGE channel name, and channels 1 and 3 map to STORY. Any other
   * value, such as 2, throws IllegalArgumentException with the text "Invalid channel: 2!".
   */
  private static String getMediaChannel(Message message) {
    switch (message.channel()) {
      case 0:
        return Channel2.MESSAGE.channelName;
      case 1:
      case 3:
        return Channel2.STORY.channelName;
      default:
        throw new IllegalArgumentException(String.format("Invalid channel: %d!", new Object[] {Byte.valueOf(message.channel())}));
    }
  }

  /**
   * Always asks for a single media id with jpeg extension, the channel name and use_redirect=true.
   * When resizing is enabled, the screen size is added; a 1080x1920 screen gives width=1080 and
   * height=1920.
   */
  private static ImmutableMap<String, String> buildDownloadParams(String mediaId, String channelName, boolean isDownloadEnabled) {
    ImmutableMap.Builder<String, String> builder = RequestParams.of("media_ids", Arrays.asList(new String[]{mediaId})).put("extension", "jpeg").put("channel", channelName).put("use_redirect", "true");
    if (isDownloadEnabled) {
      // Ask the server for media sized to the screen.
      Point x = ScreenUtils.getScreenSize(com.facebook.base.app.AppContext.get());
      Object[] objArr = new Object[2];
      objArr[0] = Integer.valueOf(x.x);
      objArr[1] = Integer.valueOf(x.y);
      builder.put("width", String.valueOf(x.x));
      builder.put("height", String.valueOf(x.y));
    }
    return builder.build();
  }

  /**
   * Type 3 follows the config's isDownloaderEnabled flag and type 2 follows isPhotoResizeEnabled;
   * every other type gets no size parameters.
   */
  private boolean isDownloadEnabled(Message message) {
    switch (message.type()) {
      case 3:
        return this.autoDownloadPolicy.isDownloaderEnabled();
      case 2:
        return this.autoDownloadPolicy.isPhotoResizeEnabled();
      default:
        return false;
    }
  }
}
