/*
 * Settles one message download into a future. A disk-cache hit completes the future at once, a
 * visible uncached message is passed to NetworkRequestRunner and the future follows that request,
 * and any other message fails the future with its status. The outcome goes to analytics only when
 * retry is false.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;

final class MessageDownloadRunnable implements Runnable {
    private final DownloadDiskCacheManager diskCacheManager;
    private final DownloadAnalyticsLogger analyticsLogger;
    private final Message message;
    private final NetworkRequestRunner requestRunner;
    /**
     * Passed on to requestDownload; when true, it also suppresses the result analytics event.
     */
    private final boolean retry;
    private final SettableFuture<Void> resultFuture;

    public MessageDownloadRunnable(Message message, SettableFuture<Void> future, DownloadDiskCacheManager diskCacheManager, NetworkRequestRunner requestRunner, boolean retry, DownloadAnalyticsLogger analyticsLogger) {
        this.resultFuture = future;
        this.message = message;
        this.diskCacheManager = diskCacheManager;
        this.requestRunner = requestRunner;
        this.retry = retry;
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public final void run() {
        boolean isCached;
        try {
            String mediaId = MessageUtils.getMediaId(this.message);
            isCached = this.diskCacheManager.isCached(mediaId);
            Object[] objArr;
            if (isCached) {
                objArr = new Object[1];
                objArr[0] = mediaId;
                this.resultFuture.set((Void) null);
            } else if (MessageUtils.isVisible(this.message)) {
                objArr = new Object[1];
                objArr[0] = mediaId;
                // setFuture ties resultFuture to the runner's future, so it completes with that
                // request's outcome, which may be a request already pending for the same media id.
                this.resultFuture.setFuture(this.requestRunner.requestDownload(this.message, this.retry));
            } else {
                objArr = new Object[1];
                objArr[0] = mediaId;
                this.resultFuture.setException(new RuntimeException("Message is not valid for downloads status:" + MessageStatus.fromMessage(this.message).toString()));
                // Returning here skips the result logging below, so messages that are not visible
                // produce no result event.
                return;
            }
            if (!this.retry) {
                this.analyticsLogger.logMessageResult(isCached, this.message);
            }
        } catch (IOException e) {
            // A failed cache lookup logs a cache-failure event instead of a result and fails the
            // future with the IOException.
            this.analyticsLogger.logMessageEvent(FlashEvents.FLASH_ANDROID_DOWNLOAD_CACHE_FETCH_FAILED, this.message);
            this.resultFuture.setException(e);
        }
    }
}
