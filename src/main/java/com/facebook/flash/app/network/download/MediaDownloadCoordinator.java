/*
 * Ensures message media reach the download disk cache and reports completion through futures.
 * ensureDownloaded answers at once for cached media IDs and otherwise defers to the network
 * runner's pending request. download and downloadAndGetPath both go through startDownload, which
 * hands a MessageDownloadRunnable and a new future to the background executor. downloadAndGetPath
 * then reads the file path from the same cache on success. getInstance lazily creates one shared
 * instance under a class lock and ScopeGuard.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.debug.log.Logger;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Coordinates the media downloads of {@link Message}s.
 */
@Singleton
public class MediaDownloadCoordinator {
  static final String TAG = MediaDownloadCoordinator.class.getSimpleName();
  /**
   * volatile so the unlocked null check in getInstance sees a fully built instance once another
   * thread has published it.
   */
  private static volatile MediaDownloadCoordinator sInstance;

  final DownloadDiskCacheManager diskCacheManager;

  private final ExecutorService executor;
  private final NetworkRequestRunner networkRequestRunner;
  private final DownloadAnalyticsLogger analyticsLogger;

  public MediaDownloadCoordinator(
      @BackgroundExecutor ExecutorService executor,
      DownloadDiskCacheManager diskCacheManager,
      NetworkRequestRunner networkRequestRunner,
      DownloadAnalyticsLogger analyticsLogger) {
    this.executor = executor;
    this.diskCacheManager = diskCacheManager;
    this.networkRequestRunner = networkRequestRunner;
    this.analyticsLogger = analyticsLogger;
  }

  /**
   * Ensures the media of a {@link Message} is downloaded.
   * If the media is already in the disk cache, then we will return immediately.
   * Otherwise, the request is passed to the network request runner.
   */
  public final ListenableFuture<Void> ensureDownloaded(Message message) {
    String mediaId = MessageUtils.getMediaId(message);
    try {
      if (diskCacheManager.isCached(mediaId)) {
        return Futures.immediateFuture(null);
      }
    } catch (IOException e) {
      // A cache read failure is only logged, and the method then falls through to the network
      // runner as if the media were not cached.
      Logger.error(TAG, "Exception when retrieving content from cache.", e);
    }
    return networkRequestRunner.getPendingRequest(mediaId);
  }

  /**
   * Requests to download a media message.
   */
  public final ListenableFuture<Void> download(Message message) {
    // true here and false in downloadAndGetPath; the flag is only forwarded to
    // MessageDownloadRunnable.
    return startDownload(message, true);
  }

  /**
   * Returns the path of the downloaded media message.
   */
  public final ListenableFuture<String> downloadAndGetPath(final Message message) {
    // Throws IllegalArgumentException before anything is scheduled when the message carries no
    // media.
    Preconditions.checkArgument(MessageUtils.hasMedia(message));

    final SettableFuture<String> returnedFuture = SettableFuture.create();
    // This future may already have failed when the media ID is invalid, and onFailure then
    // forwards that exception.
    ListenableFuture<Void> downloadFuture = startDownload(message, false);

    Futures.addCallback(
        downloadFuture,
        new FutureCallback<Void>() {
          @Override
          public final void onSuccess(Void result) {
            deliverResult();
          }

          private void deliverResult() {
            // Keyed by the media ID, the same key that ensureDownloaded checks with isCached.
            String diskCacheKey = MessageUtils.getMediaId(message);
            try {
              String filePath = diskCacheManager.getCachedPath(diskCacheKey);
              returnedFuture.set(filePath);
            } catch (IOException e) {
              // A failed path lookup fails the returned future even though the download itself
              // succeeded.
              returnedFuture.setException(e);
            }
          }

          @Override
          public final void onFailure(Throwable t) {
            returnedFuture.setException(t);
          }
        }, executor);

    return returnedFuture;
  }

  public static final MediaDownloadCoordinator getInstance(Injector2 provider) {
    if (sInstance == null) {
      synchronized (MediaDownloadCoordinator.class) {
        // A null guard means nothing is built in this call, and sInstance, which may still be
        // null, is returned.
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new MediaDownloadCoordinator(
                FlashDownloaderModule.provideExecutorService(injector),
                FlashDownloaderModule.provideDiskCacheManager(injector),
                FlashDownloaderModule.provideNetworkRequestRunner(injector),
                FlashDownloaderModule.provideDownloadAnalyticsLogger(injector));
          } finally {
            // Placed in finally so the guard is exited even when building the coordinator throws.
            guard.exit();
          }
        }
      }
    }
    return sInstance;
  }

  /**
   * Starts a download for the {@link Message} media on the executor.
   *
   * @param message The message to download.
   * @param clearCache passed on to the download runnable.
   * @return future signalling completion of the media download.
   */
  private ListenableFuture<Void> startDownload(Message message, boolean clearCache) {
    if (!MessageUtils.hasValidMediaId(message)) {
      // Fails at once without touching the executor, so no runnable is created for an invalid ID.
      return Futures.immediateFailedFuture(new RuntimeException("Invalid media ID for downloads!"));
    }
    SettableFuture<Void> future = SettableFuture.create();
    // This method never completes the future itself; the runnable receives it and settles it.
    executor.execute(new MessageDownloadRunnable(
        message,
        future,
        diskCacheManager,
        networkRequestRunner,
        clearCache,
        analyticsLogger));
    return future;
  }
}
