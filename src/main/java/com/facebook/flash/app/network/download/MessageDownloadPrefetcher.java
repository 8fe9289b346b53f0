/*
 * Starts media downloads ahead of time in response to EventBus events about loaded sections, the
 * selected item and the next fullscreen item, and retries retryable failures after the network
 * reconnects. Every path ends in startDownload, which records in-flight futures by media id and
 * skips an id that already has an entry. The callback on each future removes that entry and, for a
 * retryable failure, hands the message to pendingQueue. pendingQueue listens to NetworkState and
 * feeds messages back through prefetchMessage. No listener or subscription exists until start()
 * runs.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.DiskSpaceConfig;
import com.facebook.flash.app.config.DownloaderConfig;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.app.events.ItemPairEvent;
import com.facebook.flash.app.events.ItemSelectedEvent;
import com.facebook.flash.app.events.SectionsLoadedEvent;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.google.common.util.concurrent.Futures;

/**
 * Prefetches message media and retries downloads that failed with a
 * retryable error once the network is back.
 */
@Singleton
public class MessageDownloadPrefetcher {

    static final String logTag = MessageDownloadPrefetcher.class.getSimpleName();

    private final ExecutorService downloadExecutor;

    private final MediaDownloadCoordinator mediaDownloadCoordinator;

    private final NetworkState networkState;

    private final AppSettings settings;

    private final MediaDownloadDuplicateDetector duplicateDetector;
    /**
     * Holds a reference back to this instance; it becomes a network listener in start() and is
     * filled by the failure callbacks.
     */
    final MessageDownloadPrefetcherPendingMessageQueue pendingQueue;
    /**
     * In-flight download futures keyed by media id. The map is synchronized, and its keys are
     * weak, so an entry can also disappear once nothing else holds its key string, not only when a
     * callback removes it.
     */
    final Map<String, ListenableFuture> pendingDownloads;
    private final DownloaderConfig userAccount;
    private final DiskSpaceConfig diskSpaceConfig;
    /**
     * Makes the setup in start() run once, even when start() is called repeatedly or from several
     * threads.
     */
    private AtomicBoolean started;

    public MessageDownloadPrefetcher(@BackgroundExecutor ExecutorService downloadExecutor,
                                     MediaDownloadCoordinator mediaDownloadCoordinator, NetworkState networkState,
                                     AppSettings settings, DownloaderConfig userAccount, DiskSpaceConfig diskSpaceConfig,
                                     MediaDownloadDuplicateDetector duplicateDetector) {
        this.downloadExecutor = downloadExecutor;
        this.mediaDownloadCoordinator = mediaDownloadCoordinator;
        this.networkState = networkState;
        this.settings = settings;
        this.userAccount = userAccount;
        this.diskSpaceConfig = diskSpaceConfig;
        this.duplicateDetector = duplicateDetector;
        pendingDownloads = Collections.synchronizedMap(new WeakHashMap<String, ListenableFuture>());
        started = new AtomicBoolean(false);
        pendingQueue = new MessageDownloadPrefetcherPendingMessageQueue(this);
    }

    public final void start() {
        if (started.compareAndSet(false, true)) {
            // The limit is set on the shared FileDownloader instance, so it covers every download
            // that instance runs, not only prefetches.
            FileDownloader.getImpl().setMaxNetworkThreadCount(userAccount.getMaxDownloads());
            if (settings.isMessagePrefetchEnabled()) {
                // When prefetching is disabled in settings, neither reconnect retries nor event
                // subscriptions are set up, but prefetchMessage still starts downloads when called
                // directly.
                this.networkState.addListener(pendingQueue);
                // Event subscriptions are registered only when disk space allows prefetch.
                // Otherwise the event handlers below are never called.
                if (!diskSpaceConfig.isPrefetchLimited()) {
                    EventBus.getDefault().register(this);
                }
            }
        }
    }

    private static volatile MessageDownloadPrefetcher instance;

    /**
     * Lazily builds the process-wide instance with double-checked locking on the volatile field,
     * using the application injector. If ScopeGuard.enter returns null, nothing is built and the
     * field is returned as it stands, which can still be null. The prefetcher returned here has
     * not been started.
     */
    public static final MessageDownloadPrefetcher getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (MessageDownloadPrefetcher.class) {
                ScopeGuard sg = ScopeGuard.enter(instance, injector);
                if (sg != null) {
                    try {
                        Injector injector2 = injector.getApplicationInjector();

                        instance = new MessageDownloadPrefetcher(FlashDownloaderModule.provideExecutorService(injector2),
                                FlashDownloaderModule.provideCoordinator(injector2),
                                FlashDownloaderModule.provideNetworkState(injector2),
                                FlashDownloaderModule.provideCommonService(injector2),
                                FlashDownloaderModule.provideConfig(injector2),
                                FlashDownloaderModule.provideDiskSpaceConfig(injector2), FlashDownloaderModule.provideDuplicateDetector(injector2));
                    } finally {
                        sg.close();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * ASYNC runs this on an EventBus background thread, and sticky delivers the last posted event
     * of this type as soon as start() registers. Only a selection at index 0 leads to a prefetch.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onMessageLoaderMessageEvent(ItemSelectedEvent event) {
        Integer index;
        index = event.index;

        if (index == 0) {
            prefetchIfNeeded(event.item);
        }
    }

    /**
     * Every item of every loaded section goes through shouldPrefetch, so an empty section list
     * starts nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onMessageLoaderThreadEvent(SectionsLoadedEvent event) {
        Iterator<List<MessageItem>> iterator;
        for (iterator = event.sections.iterator(); iterator.hasNext(); ) {
            List<MessageItem> items;
            items = iterator.next();
            Iterator<MessageItem> iterator2;
            for (iterator2 = items.iterator(); iterator2.hasNext(); ) {
                MessageItem messageItem;
                messageItem = iterator2.next();
                prefetchIfNeeded(messageItem);
            }
        }
    }

    /**
     * Not sticky, so only pair events posted after registration arrive here, and only the second
     * item of the pair is considered.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFullscreenStoryDisplayEvent(ItemPairEvent pairEvent) {
        MessageItem next;
        next = pairEvent.second;
        if (next != null) {
            prefetchIfNeeded(next);
        }
    }

    /**
     * Skips the shouldPrefetch filter and goes straight to the duplicate check; the pending queue
     * uses it to retry messages on reconnect.
     */
    public final void prefetchMessage(Message message) {
        startDownload(message);
    }

    private void prefetchIfNeeded(MessageItem item) {
        if (shouldPrefetch(item)) {
            startDownload(item.getMessage());
        }
    }

    /**
     * The first lookup without the lock is a cheap early exit. The second runs under the map's own
     * lock, the one Collections.synchronizedMap uses, so the check and the put are atomic and two
     * threads cannot start the same media id.
     */
    private void startDownload(Message message) {
        final String mediaId = MessageUtils.getMediaId(message);
        if (pendingDownloads.get(mediaId) == null) {
            synchronized (pendingDownloads) {
                if (pendingDownloads.get(mediaId) == null) {
                    ListenableFuture result = mediaDownloadCoordinator.download(message);
                    pendingDownloads.put(mediaId, result);
                    Futures.addCallback(result, createCallback(message), downloadExecutor);
                }
            }
        }
    }

    /**
     * Decides whether the media of a message item should be prefetched.
     * Story channels (1 and 3) always are; others only when not sent by this user.
     */
    private boolean shouldPrefetch(MessageItem item) {
        // Any one of these rejects the item: it is not a media type, it is not visible, it has no
        // media, or the duplicate detector reports the limit reached for its media id. For
        // example, a visible channel 0 media item sent by this user passes this check but returns
        // false below, while the same item on channel 3 returns true.
        if (!item.isMediaType() || !MessageUtils.isVisible(item.getMessage())
                || !MessageUtils.hasMedia(item.getMessage())
                || duplicateDetector.isLimitReached(MessageUtils.getMediaId(item.getMessage()))) {
            return false;
        }

        switch (item.getChannel()) {
            case 1:
            case 3:
                return true;
            default:
                if (!item.isSentByMe()) {
                    return true;
                }
                item.describe();
                return false;
        }
    }

    /**
     * Both outcomes remove the media id's entry first. On failure this has to happen before the
     * message is queued, or the retry on reconnect would be skipped as a duplicate by
     * startDownload.
     */
    private FutureCallback createCallback(final Message message) {
        final String mediaId = MessageUtils.getMediaId(message);
        return new FutureCallback() {
            @Override
            public final void onSuccess(Object result) {
                a();
            }

            private void a() {
                pendingDownloads.remove(mediaId);
                Object[] objArr = new Object[1];
                objArr[0] = mediaId;
            }

            @Override
            public final void onFailure(Throwable t) {
                pendingDownloads.remove(mediaId);
                // Only errors that NetworkUtils judges retryable are queued for the next
                // reconnect; any other failure drops the message until an event or a caller starts
                // it again.
                if (NetworkUtils.isRetryable(t)) {
                    Object[] objArr = new Object[2];
                    objArr[0] = mediaId;
                    objArr[1] = t.toString();
                    pendingQueue.enqueue(message);
                    return;
                }
                Object[] objArr2 = new Object[2];
                objArr2[0] = mediaId;
                objArr2[1] = t.toString();
            }
        };
    }
}
