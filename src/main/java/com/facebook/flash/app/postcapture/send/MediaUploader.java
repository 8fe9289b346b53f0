/*
 * Turns captured media into queued uploads. Each enqueue method copies the recipient ids into an
 * immutable set, then runs upload on the background executor. upload sorts the target channels,
 * asks the upload coordinator to start an upload, and passes any returned id other than -1 to the
 * job scheduler. A bitmap is first written to a JPEG file; if that write fails, the send stops and
 * an analytics failure event is logged. Exceptions thrown by the background task go to a callback
 * built with the error reporter.
 */
package com.facebook.flash.app.postcapture.send;

import android.graphics.Bitmap;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.flash.app.media.upload.MediaItem;
import com.facebook.flash.app.media.upload.MediaUploadParameters;
import com.facebook.flash.app.media.upload.UploaderExceptionLoggerCallback;
import com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FileStorage;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

/**
 * Uploads pictures and videos through {@link FlashUploadCoordinator} and
 * schedules the resulting upload jobs.
 */
@javax.inject.Singleton
public class MediaUploader {

    static final String TAG = MediaUploader.class.getSimpleName();

    /**
     * Runs every enqueued upload task and the failure callbacks attached to them.
     */
    private final ListeningExecutorService executor;
    /**
     * Supplies the connection state stored in each upload's parameters at the moment upload runs.
     */
    private final ConnectivityMonitor settings;
    private final FlashUploadCoordinator coordinator;
    /**
     * Receives only the upload ids that the coordinator returned other than -1.
     */
    private final UploadJobScheduler scheduler;
    private final FlashAnalyticsLogger analytics;
    private final ErrorReporter logger;

    /**
     * Encodes the bitmap as JPEG at quality 80 into memory, then writes the bytes to a new
     * UPLOADER-prefixed image file and returns it. On IOException it logs the error, sends an
     * upload-failed event with the exception text, and returns null; enqueueBitmaps treats null as
     * the signal to abort.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File photoFile;
        FileOutputStream outputStream = null;

        try {
            ByteArrayOutputStream encodedStream = new ByteArrayOutputStream();
            // Encoding finishes in memory before any file is created, so the file is written in a
            // single call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, encodedStream);
            byte[] byteArray = encodedStream.toByteArray();

            photoFile = FileStorage.newPrefixedImageFile("UPLOADER");
            outputStream = new FileOutputStream(photoFile);
            outputStream.write(byteArray);
            outputStream.close();
        } catch (IOException e) {
            Logger.logError(TAG, "Saving bitmap to file failed", e);
            analytics.logEvent(FlashEvents.FLASH_UPLOAD_FAILED,
                    ImmutableMap.of(
                            "exception",
                            "failed to prepare photo: " + e.toString())
            );
            photoFile = null;
        }

        return photoFile;
    }


    public MediaUploader(@BackgroundExecutor ListeningExecutorService executor,
            ConnectivityMonitor settings,
            FlashUploadCoordinator coordinator,
            UploadJobScheduler scheduler,
            FlashAnalyticsLogger analytics,
            ErrorReporter logger) {
        this.executor = executor;
        this.settings = settings;
        this.coordinator = coordinator;
        this.scheduler = scheduler;
        this.analytics = analytics;
        this.logger = logger;
    }

    /**
     * Uploads an existing file with message type 3. The bitmap becomes the thumbnail and the
     * duration slot is -1; the caption and location flags are passed through from the caller.
     */
    public final void enqueueFile(final File file, final Bitmap bitmap, final Set<String> ids,
            final Set<Channel2> categories, final byte uploadType,
            final boolean hasCaption, final boolean hasLocation) {
        // Copying before the task is queued means later changes to the caller's set do not reach
        // the upload.
        final ImmutableSet uploadIds = ImmutableSet.copyOf(ids);

        // The failure callback is registered on the same executor, so error logging also stays off
        // the calling thread.
        Futures.addCallback(executor.submit(new Runnable() {
            @Override
            public final void run() {
                upload(file, (byte) 3, uploadType, bitmap, -1, uploadIds,
                        hasCaption, hasLocation, categories);
            }
        }), new UploaderExceptionLoggerCallback(logger), executor);

    }

    /**
     * Writes bitmap to a file and uploads it with message type 2, using bitmapWithFilters as the
     * thumbnail. maxTapActions travels in the duration slot, and the caption and location flags
     * are always false.
     */
    public final void enqueueBitmaps(final Bitmap bitmap, final Bitmap bitmapWithFilters,
            final int maxTapActions, final Set<String> ids,
            final Set<Channel2> categories, final byte uploadType) {

        final ImmutableSet uploadIds = ImmutableSet.copyOf(ids);

        Futures.addCallback(executor.submit(new Runnable() {
            @Override
            public final void run() {
                File file = saveBitmapToFile(bitmap);

                // A null file means saveBitmapToFile already logged and reported the failure;
                // upload is skipped.
                if (file == null) {
                    Logger.logError(TAG, "aborting sending image, photo file not created");
                } else {
                    file.getAbsolutePath();

                    upload(file, (byte) 2, uploadType, bitmapWithFilters,
                            maxTapActions, uploadIds, false,
                            false, categories);
                }
            }
        }), new UploaderExceptionLoggerCallback(logger), executor);
    }

    /**
     * Uploads a video with message type 5 and upload type 2. There is no thumbnail, the real
     * duration is passed, and the caption and location flags are false.
     */
    public final void enqueueVideo(final File file, final Set<String> ids,
            final int duration, final Set<Channel2> categories) {

        final ImmutableSet uploadIds = ImmutableSet.copyOf(ids);

        Futures.addCallback(executor.submit(new Runnable() {
            @Override
            public final void run() {
                upload(file, (byte) 5, (byte) 2, null,
                        duration, uploadIds, false, false, categories);
            }
        }), new UploaderExceptionLoggerCallback(logger), executor);
    }

    /**
     * Builds a media item from the file's absolute path and the name FlashUploadCoordinator maps
     * from messageType. The upload parameters hold the current connection state, the channel list,
     * the location and caption flags, and the ids. The coordinator's returned id decides whether a
     * job is scheduled.
     */
    final void upload(
            File file,
            byte messageType,
            byte uploadType,
            Bitmap thumbnail,
            int duration,
            Set<String> ids,
            boolean hasCaption,
            boolean hasLocation,
            Set<Channel2> channels) {
        ids.size();
        // The set is turned into an array so sortChannels can order it; the sorted order is what
        // the parameters receive as a list.
        Channel2[] channelArray = FlashUploadCoordinator.sortChannels(
                channels.toArray(new Channel2[channels.size()])
        );
        int uploadId = coordinator.startUpload(
                uploadType,
                duration,
                thumbnail,
                new MediaItem(file.getAbsolutePath(),
                        FlashUploadCoordinator.getMessageTypeName(messageType)),
                new MediaUploadParameters(
                        settings.getConnectionState(),
                        Arrays.asList(channelArray),
                        hasLocation,
                        hasCaption,
                        ids));

        // An id of -1 is skipped, so only ids the coordinator assigned get scheduled.
        if (uploadId != -1) {
            scheduler.scheduleUpload(uploadId);
        }
    }

    /**
     * volatile lets threads that read instance outside the lock see a fully constructed object.
     */
    private static volatile MediaUploader instance;

    /**
     * The unlocked null check skips locking once the instance exists. Under the class lock, the
     * instance is built from PostCaptureModule2 providers on the application injector, between
     * ScopeGuard.enter and exit. If enter returns null, nothing is built and the current value of
     * instance, possibly null, is returned.
     */
    public static final MediaUploader getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (MediaUploader.class) {
                ScopeGuard guard = ScopeGuard.enter(instance, injector);

                if (guard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        ListeningExecutorService executor = PostCaptureModule2.provideBackgroundListeningExecutor(applicationInjector);
                        // result not used
                        PostCaptureModule2.provideUploadExecutor(applicationInjector);
                        instance = new MediaUploader(
                                executor,
                                PostCaptureModule2.provideConnectivityMonitor(applicationInjector),
                                PostCaptureModule2.provideUploadCoordinator(applicationInjector),
                                PostCaptureModule2.provideUploadJobScheduler(applicationInjector),
                                PostCaptureModule2.provideAnalytics(applicationInjector),
                                PostCaptureModule2.provideStateTracker(applicationInjector)
                        );
                    } finally {
                        // exit sits in finally, so the scope is left even when a provider or the
                        // constructor throws.
                        guard.exit();
                    }
                }
            }
        }
        return instance;
    }
}
