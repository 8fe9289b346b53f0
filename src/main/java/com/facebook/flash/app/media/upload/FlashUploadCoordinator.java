/*
 * Ties media uploads to the messages that carry them. startUpload creates uploading messages in
 * the message cache, records their ids in the parameters, persists the request through dbHelper
 * and starts the upload, with UploadResultCallback receiving the outcome on the background
 * executor. On reconnect or a resumeUploads call, restartUnfinishedUploads reloads the persisted
 * requests and restarts each one for its matching in-flight messages. handleUploadFailure keeps
 * messages after retryable errors and deletes them otherwise. The static helpers map message
 * channels and type codes to the values the callbacks work with.
 */
package com.facebook.flash.app.media.upload;

import android.graphics.Bitmap;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashAnalyticsParams;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.VideoStitcherConfig;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.logging.ExceptionLogger;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.DrawableBitmaps;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.common.util.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

@Singleton
public class FlashUploadCoordinator implements NetworkState.Listener {
    /**
     * Set while a restart pass is queued or running; resumeUploads reads and clears it.
     */
    final AtomicBoolean cleanupRunning = new AtomicBoolean();

    private final MessageCache messageStore;
    private final FlashMediaUploader mediaUploader;
    private final ListeningExecutorService backgroundExecutor;
    final UploaderLocalDbHelper dbHelper;
    private final ExceptionLogger exceptionLogger;
    private final VideoStitcherConfig uploadPolicy;
    private final DownloadDiskCacheManager downloadCache;
    private final FlashAnalyticsLogger analytics;
    private final NetworkState networkState;

    public FlashUploadCoordinator(FlashMediaUploader mediaUploader, MessageCache messageStore,
            FlashAnalyticsLogger analytics, @BackgroundExecutor ListeningExecutorService backgroundExecutor,
            UploaderLocalDbHelper dbHelper, ExceptionLogger exceptionLogger,
            DownloadDiskCacheManager downloadCache, VideoStitcherConfig uploadPolicy,
            NetworkState networkState) {
        this.messageStore = messageStore;
        this.mediaUploader = mediaUploader;
        this.dbHelper = dbHelper;
        this.analytics = analytics;
        this.backgroundExecutor = backgroundExecutor;
        this.exceptionLogger = exceptionLogger;
        this.downloadCache = downloadCache;
        this.uploadPolicy = uploadPolicy;
        this.networkState = networkState;
        // Registering here means every constructed coordinator receives connectivity changes,
        // which drive onNetworkStateChanged.
        networkState.addListener(this);
    }

    /**
     * Returns the numeric upload id, or -1 when the media type is unknown or the request could not
     * be persisted.
     */
    public final int startUpload(byte serverMessageType, int queueNumber, Bitmap thumbnail,
            MediaItem item, MediaUploadParameters params) {
        byte[] thumbnailContents = DrawableBitmaps.toBytes(thumbnail);
        byte messageType = getMessageTypeCode(item.messageType);
        if (messageType == -1) {
            return -1;
        }
        List<Message> msgs = messageStore.createUploadingMessages(messageType, serverMessageType,
                thumbnailContents, queueNumber, params.getRecipients());
        // The ids are added before insertUpload, so the parameters handed to it already carry
        // them; restartUpload later finds its messages through getMessageIds on each stored
        // request's parameters.
        params.setMessages(msgs);

        File file = new File(item.path);
        file.setReadOnly();
        long fileSize = file.length();

        for (Message msg : msgs) {
            analytics.logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_OMNISTORE_UPLOADING,
                    ImmutableMap.<String, String>builder().putAll(FlashAnalyticsParams.buildMessageParams(msg))
                            .put("uploader_version", "v2")
                            .put("file_size", Long.toString(fileSize))
                            .build());
        }

        int uploadId;
        String uploadString;
        try {
            uploadString = dbHelper.insertUpload(item, params);
        } catch (IOException e) {
            // An IOException is not retryable, so the messages just created are deleted before -1
            // is returned.
            handleUploadFailure(msgs, e);
            return -1;
        }
        // The callback is bound to these messages and runs on backgroundExecutor.
        SettableFuture<MediaUploaderResult> uploadJob = mediaUploader.upload(uploadString, item, params);
        Futures.addCallback(uploadJob, new UploadResultCallback(this, msgs), backgroundExecutor);
        // The id string from insertUpload must be a decimal int. It is parsed only after the
        // upload job has been queued.
        uploadId = Integer.parseInt(uploadString);

        return uploadId;
    }

    /**
     * The flag keeps at most one restart pass running; concurrent calls while one runs are
     * ignored. It is cleared when the pass ends, whether it returns normally or throws.
     */
    public final void resumeUploads() {
        if (!cleanupRunning.getAndSet(true)) {
            // Exceptions that escape the pass reach UploaderExceptionLoggerCallback; by then the
            // finally block has already cleared the flag.
            Futures.addCallback(backgroundExecutor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        restartUnfinishedUploads();
                    } finally {
                        cleanupRunning.set(false);
                    }
                }
            }), new UploaderExceptionLoggerCallback(exceptionLogger), backgroundExecutor);
        }
    }

    final void restartUnfinishedUploads() {
        // A pass made while offline does nothing; onNetworkStateChanged starts a new pass when
        // connectivity returns.
        if (!NetworkState.isNetworkConnected()) {
            return;
        }
        List<FlashUploadRequest> unfinishedUploads = dbHelper.getAllInProgressUploads();
        Map<String, Message> inFlightMessages = getInFlightMessages();
        Object[] objArr = new Object[2];
        objArr[0] = unfinishedUploads.size();
        objArr[1] = inFlightMessages.size();
        for (FlashUploadRequest unfinishedUpload : unfinishedUploads) {
            restartUpload(unfinishedUpload, inFlightMessages);
        }
        // Orphaned messages are cleaned up only when no request exists at all. The
        // IllegalStateException is not retryable, so handleUploadFailure deletes every one; for
        // example, zero requests and three uploading messages delete all three.
        if (unfinishedUploads.isEmpty() && !inFlightMessages.isEmpty()) {
            Logger.error(logTag, "no upload request for %s messages, removing...",
                    Integer.valueOf(inFlightMessages.size()));
            handleUploadFailure(ImmutableList.copyOf(inFlightMessages.values()),
                    new IllegalStateException("messages with no upload request"));
        }
    }

    /**
     * A request with no message ids, or whose ids match no in-flight message, is deleted instead
     * of restarted. A partial match is logged but still restarts with the messages found; for
     * example, three ids with two matches logs message_count 2 and message_ids 3.
     */
    private void restartUpload(FlashUploadRequest upload, Map<String, Message> inFlightMessages) {
        Set<String> ids = upload.parameters.getMessageIds();
        if (ids.isEmpty()) {
            analytics.logEvent(FlashEvents.FLASH_UPLOAD_FAILED,
                    ImmutableMap.of("exception", "restart non-messaging upload, not supported"));
            dbHelper.deleteUpload(upload.requestId);
            return;
        }
        List<Message> messages = selectMessagesById(inFlightMessages, ids);
        if (messages.isEmpty()) {
            analytics.logEvent(FlashEvents.FLASH_UPLOAD_FAILED,
                    ImmutableMap.of("exception", "upload request has no messages"));
            dbHelper.deleteUpload(upload.requestId);
            return;
        } else if (messages.size() != ids.size()) {
            analytics.logEvent(FlashEvents.FLASH_UPLOAD_FAILED,
                    ImmutableMap.of("exception", "messages and id size mismatch", "message_count",
                            Integer.toString(messages.size()), "message_ids",
                            Integer.toString(ids.size())));
        }
        // If the same request id is still pending in FlashMediaUploader, this future fails with
        // DuplicateUploadException, which isRetryableError treats as retryable.
        SettableFuture<MediaUploaderResult> restartUploadJob =
                mediaUploader.upload(upload.requestId, upload.mediaItem, upload.parameters);
        Futures.addCallback(restartUploadJob, new UploadResultCallback(this, messages), backgroundExecutor);
    }

    /**
     * Collects messages whose status is UPLOADING and whose queue number is -1, keyed by message
     * id.
     */
    private Map<String, Message> getInFlightMessages() {
        List<Message> cachedMessages = messageStore.getMessages();
        Map<String, Message> messages = new HashMap();
        for (Message flashMessage : cachedMessages) {
            if (MessageStatus.fromMessage(flashMessage) == MessageStatus.UPLOADING
                    && flashMessage.mediaUploadQueueNumber() == -1) {
                Object[] objArr = new Object[2];
                objArr[0] = flashMessage.id();
                objArr[1] = Integer.valueOf(flashMessage.mediaUploadQueueNumber());
                messages.put(flashMessage.id(), flashMessage);
            }
        }
        return messages;
    }

    /**
     * Keeps the set's iteration order and skips ids with no in-flight message, so the result can
     * be shorter than ids.
     */
    private static List<Message> selectMessagesById(Map<String, Message> inFlightMessages,
            Set<String> ids) {
        List<Message> messages = new ArrayList(ids.size());
        for (String id : ids) {
            if (inFlightMessages.containsKey(id)) {
                messages.add(inFlightMessages.get(id));
            }
        }
        return messages;
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        Boolean.valueOf(isConnected);
        if (isConnected) {
            resumeUploads();
        }
    }

    /**
     * Counts every in-progress row that dbHelper returns.
     */
    public int getJobCount() {
        return dbHelper.getAllInProgressUploads().size();
    }

    /**
     * A retryable failure returns without touching the messages, so a later restart pass can pick
     * them up again. Any other failure logs one FLASH_UPLOAD_FAILED event, then logs a delete
     * event for each message and deletes it.
     */
    void handleUploadFailure(List<Message> messages, Throwable exception) {
        if (FlashMediaUploader.isRetryableError(exception)) {
            Object[] objArr = new Object[1];
            objArr[0] = exception.getMessage();
            return;
        }
        Logger.error(logTag, "upload failed to complete, deleting messages", exception);
        analytics.logEvent(FlashEvents.FLASH_UPLOAD_FAILED,
                ImmutableMap.of("exception", exception.toString()));
        for (Message flashMessage : messages) {
            analytics.logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_OMNISTORE_DELETE,
                    ImmutableMap.<String, String>builder().putAll(FlashAnalyticsParams.buildMessageParams(flashMessage))
                            .put("uploader_version", "v2").build());
            messageStore.deleteMessage(flashMessage.id());
        }
    }

    /**
     * A message whose channel is null, or whose channel has no non-empty media id, is logged and
     * left unchanged. Every other message gets its media id, and the message returned by
     * updateMediaId feeds the sending event.
     */
    void updateMessagesWithHandles(List<Message> messages,
            Map<Channel2, String> channelMediaIds) {
        for (Message flashMessage : messages) {
            Channel2 channel = MessageUtils.getChannelType(flashMessage);
            if (channel == null) {
                Logger.error(logTag, "flash media channel was null, aborting...");
                analytics.logEvent(FlashEvents.FLASH_UPLOAD_UNCAUGHT_EXCEPTION,
                        ImmutableMap.of("exception", "flash media channel was null"));
            } else {
                String mediaId = channelMediaIds.get(channel);
                if (Strings.isNullOrEmpty(mediaId)) {
                    Logger.error(logTag, "media handle was not returned for channel %s", channel);
                    analytics.logEvent(FlashEvents.FLASH_UPLOAD_UNCAUGHT_EXCEPTION,
                            ImmutableMap.of("exception",
                                    "empty media id for channel " + channel.channelName));
                } else {
                    Message flashMessage2 = messageStore.updateMediaId(flashMessage, mediaId);
                    analytics.logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_OMNISTORE_SENDING,
                            ImmutableMap.<String, String>builder()
                                    .putAll(FlashAnalyticsParams.buildMessageParams(flashMessage2))
                                    .put("uploader_version", "v2")
                                    .build());
                }
            }
        }
    }

    /**
     * Caches the file under each handle's unwrapped id when the handle belongs to STORY, or under
     * every handle when the type is 5, the audio code. Example: a photo (code 2) sent to MESSAGE
     * and STORY is cached once, for STORY.
     */
    final void cacheStoryFiles(Map<Channel2, String> channelMedia, File file, byte messageType) {
        for (Map.Entry<Channel2, String> entry : channelMedia.entrySet()) {
            if (entry.getKey() == Channel2.STORY || messageType == (byte) 5) {
                cacheFile(UploadHelpers.unwrapFbidUri(entry.getValue()), file);
            }
        }
    }

    /**
     * Type 3 is the video code and is allowed only when the server video stitcher is off; every
     * other type is allowed.
     */
    final boolean isUploadAllowed(byte messageType) {
        if (messageType == (byte) 3) {
            return !uploadPolicy.isServerVideoStitcherEnabled();
        }
        return true;
    }

    /**
     * An IOException is logged and swallowed, so the caller carries on.
     */
    private void cacheFile(String id, File file) {
        try {
            downloadCache.putContent(id, new FileInputStream(file));
        } catch (IOException e) {
            Logger.error(logTag, "failed to persist my story to cache", e);
        }
    }

    /**
     * Sorts the given array in place by its natural ordering and returns that same array.
     */
    public static Channel2[] sortChannels(Channel2[] channels) {
        Arrays.sort(channels);
        return channels;
    }

    /**
     * Channel bytes 1, 0 and 3 map to STORY, MESSAGE and PUBLIC_STORY; other values are dropped
     * and duplicates collapse. Example: channels 0, 0 and 1 give a two-element sorted array.
     */
    public static Channel2[] getChannels(List<Message> messages) {
        Set<Channel2> channels = new HashSet();
        for (Message flashMessage : messages) {
            byte channel = flashMessage.channel();
            if (channel == (byte) 1) {
                channels.add(Channel2.STORY);
            } else if (channel == (byte) 0) {
                channels.add(Channel2.MESSAGE);
            } else if (channel == (byte) 3) {
                channels.add(Channel2.PUBLIC_STORY);
            }
        }
        return sortChannels((Channel2[]) channels.toArray(new Channel2[channels.size()]));
    }

    /**
     * Pairs channel i with rawHandles.get(i), so the handles must follow the same sorted channel
     * order and be at least as many as the channels. A null or empty handle leaves its channel
     * out; for example, two channels with handles "123" and "" map only the first.
     */
    static Map<Channel2, String> buildChannelHandles(Channel2[] sortedMessages,
            List<String> rawHandles) {
        Map<Channel2, String> handles = new HashMap();
        for (int i = 0; i < sortedMessages.length; i++) {
            String rawHandle = rawHandles.get(i);
            if (!Strings.isNullOrEmpty(rawHandle)) {
                handles.put(sortedMessages[i], UploadHelpers.wrapFbidUri(rawHandle));
            }
        }
        return handles;
    }

    /**
     * Any code other than 2 or 5, including 3, is reported as VIDEO.
     */
    public static String getMessageTypeName(byte messageType) {
        switch (messageType) {
            case (byte) 2:
                return "PHOTO";
            case (byte) 5:
                return "AUDIO";
            default:
                return "VIDEO";
        }
    }

    /**
     * Inverse of getMessageTypeName for the three known names. Any other name is logged and yields
     * -1, which makes startUpload return early. A null name throws NullPointerException from the
     * string switch.
     */
    private static byte getMessageTypeCode(String messageType) {
        switch (messageType) {
            case "PHOTO":
                return (byte) 2;
            case "VIDEO":
                return (byte) 3;
            case "AUDIO":
                return (byte) 5;
            default:
                Object[] objArr = new Object[1];
                objArr[0] = messageType;
                Logger.error(logTag, "Unknown messageType: %s", objArr);
                return (byte) -1;
        }
    }

    static final String logTag = FlashUploadCoordinator.class.getSimpleName();

    private static volatile FlashUploadCoordinator instance;

    /**
     * Uses the same double-checked lazy build as FlashMediaUploader.getInstance, taking the
     * uploader and eight other dependencies from the application injector.
     */
    public static final FlashUploadCoordinator getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (FlashUploadCoordinator.class) {
                ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
                if (scopeGuard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance = new FlashUploadCoordinator(
                                MediaUploadModule.getFlashMediaUploader(applicationInjector),
                                MediaUploadModule.getMessageStore(applicationInjector),
                                MediaUploadModule.getAnalyticsLogger(applicationInjector),
                                MediaUploadModule.getBackgroundExecutor(applicationInjector),
                                MediaUploadModule.getUploaderLocalDbHelper(applicationInjector),
                                MediaUploadModule.getExceptionLogger(applicationInjector),
                                MediaUploadModule.getDownloadDiskCacheManager(applicationInjector),
                                MediaUploadModule.getUploadPolicy(applicationInjector),
                                MediaUploadModule.getNetworkState(applicationInjector));
                    } finally {
                        scopeGuard.exit();
                    }
                }
            }
        }
        return instance;
    }
}
