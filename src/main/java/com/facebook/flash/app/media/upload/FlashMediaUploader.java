/*
 * Runs media uploads off the caller's thread and reports each outcome through a SettableFuture.
 * upload queues doUpload on the background executor. doUpload rejects ids already in
 * pendingUploads and checks that the file exists and is under 48 hours old. It then hands the file
 * and the parameters' request to the HTTP uploader with a MediaUploadCallback, and records the
 * returned job under its id. isRetryableError sorts failures into those worth retrying and those
 * that are final, and getInstance builds one shared instance from the application injector.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.media.upload.network.OkHttpRequestExecutor;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.uploader.HttpUploader;
import com.facebook.uploader.UploadException;
import com.facebook.uploader.UploadFile;
import com.facebook.uploader.UploadJob;
import com.facebook.uploader.UploadRequest;
import com.facebook.uploader.Uploader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

/**
 * Handles the actual upload of the media file and error handling for media upload.
 */
@Singleton
public class FlashMediaUploader {
    /**
     * Maps each upload id to its submitted job. doUpload reads and writes it under the instance
     * lock, and the synchronized wrapper covers access from other threads.
     */
    final Map<String, UploadJob> pendingUploads =
            Collections.synchronizedMap(new android.support.v4.util.ArrayMap<>());
    final ObjectMapper objectMapper;
    private final ExecutorService executor;
    private final Uploader uploadClient;
    private final UploaderLocalDbHelper dbHelper;

    public FlashMediaUploader(@BackgroundExecutor ExecutorService executor,
            OkHttpRequestExecutor okHttpRequestExecutor, UploaderLocalDbHelper dbHelper,
            ObjectMapper objectMapper) {
        this.executor = executor;
        // Every upload goes through this HttpUploader, which sends its requests with the injected
        // OkHttp request executor.
        uploadClient = new HttpUploader(okHttpRequestExecutor);
        this.dbHelper = dbHelper;
        this.objectMapper = objectMapper;
    }

    /**
     * Returns at once. Any exception doUpload throws, such as a missing file or an expired item,
     * completes the future exceptionally instead of reaching the caller.
     */
    public final SettableFuture<MediaUploaderResult> upload(final String uploadId, final MediaItem item,
            final MediaUploadParameters params) {
        final SettableFuture<MediaUploaderResult> future = SettableFuture.create();
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    doUpload(uploadId, item, params, future);
                } catch (Exception e) {
                    future.setException(e);
                }
            }
        });

        return future;
    }

    /**
     * Synchronized so the containsKey check and the later put act as one step; without it, two
     * calls with the same id could both pass the check and submit twice. A duplicate fails the
     * future directly instead of throwing.
     */
    final synchronized void doUpload(String uploadId, MediaItem item, MediaUploadParameters params,
            SettableFuture<MediaUploaderResult> future)
            throws UploadException, UploadMediaDurationExceeded, FileNotFoundException {
        if (pendingUploads.containsKey(uploadId)) {
            future.setException(new DuplicateUploadException("duplicate upload request"));
            return;
        }

        File file = new File(item.path);
        if (!file.exists()) {
            throw new FileNotFoundException("file not found");
        }

        // Example: an item created 49 hours ago is 176,400,000 ms old, above the 172,800,000 ms
        // limit, so it fails with UploadMediaDurationExceeded, which isRetryableError treats as
        // final.
        if (Clock.now() - item.createdAt > TimeUnit.HOURS.toMillis(48)) {
            throw new UploadMediaDurationExceeded("upload expired max duration");
        }

        UploadFile uploadRequest = new UploadFile(file, item.getMimeType());
        UploadRequest request = params.buildRequest(item);
        UploadJob submit =
                uploadClient.upload(uploadRequest, request,
                        new MediaUploadCallback(this, uploadId, file, future));
        // Recorded only after uploadClient.upload returns, so if submission throws, the id is not
        // left in the map.
        pendingUploads.put(uploadId, submit);
    }

    /**
     * An UploadException is retryable when its inner cause is a network error or an HTTP error
     * other than 400; for example, 503 retries and 400 does not. An UploadException with any other
     * cause returns false. Duplicate, offline and cancellation failures also retry, while
     * everything else, including IOException and IllegalStateException, is final.
     */
    public static boolean isRetryableError(Throwable e) {
        if (e instanceof UploadException) {
            UploadException ioe = (UploadException) e;
            if (NetworkUtils.isNetworkError(ioe.innerException)) {
                return true;
            }

            if (ioe.innerException instanceof HttpResponseException) {
                int statusCode = ((HttpResponseException) ioe.innerException).getStatusCode();
                return statusCode != HttpStatus.SC_BAD_REQUEST;
            }
        }

        if (e instanceof DuplicateUploadException || e instanceof UploadOfflineException
                || e instanceof CancellationException) {
            return true;
        }

        return false;
    }


    static final String logTag = FlashMediaUploader.class.getSimpleName();

    private static volatile FlashMediaUploader instance;

    /**
     * Double-checked locking over the volatile field builds the instance once. If ScopeGuard.enter
     * returns null, nothing is built and the current value, possibly null, is returned.
     */
    public static final FlashMediaUploader getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (FlashMediaUploader.class) {
                ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
                if (scopeGuard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance =
                                new FlashMediaUploader(MediaUploadModule.getExecutorService(
                                        applicationInjector),
                                        MediaUploadModule.getOkHttpRequestExecutor(
                                                applicationInjector),
                                        MediaUploadModule.getUploaderLocalDbHelper(
                                                applicationInjector),
                                        MediaUploadModule.getObjectMapper(applicationInjector));
                    } finally {
                        scopeGuard.exit();
                    }
                }
            }
        }
        return instance;
    }
}
