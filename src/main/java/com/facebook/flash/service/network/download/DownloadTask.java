/*
 * Downloads one media item to a local file, resuming over HTTP byte ranges and retrying with
 * backoff, then hands the result on. run checks the state and network, resolves the download URL
 * if it is missing, and loops over attempts until the body has been fully read. It then copies the
 * file into the media cache for non-EVERSTORE handles and completes any waiting response future.
 * Failures either requeue the task or report to the manager. The shared DownloadState is the lock
 * for each attempt and carries the URL, paths, sizes and retry policy.
 */
package com.facebook.flash.service.network.download;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import com.facebook.debug.log.Logger;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.service.network.MediaHandle;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Ordered by priority, so a task with a higher priority value compares as smaller, and equality
 * and hashing use only the state id.
 */
final class DownloadTask
implements Comparable,
Runnable {
    final MediaDownloadManager manager;
    private DownloadState state;

    @Override
    public final int compareTo(Object object) {
        return this.comparePriority((DownloadTask)object);
    }

    public DownloadTask(MediaDownloadManager mediaDownloadManager, DownloadState downloadState) {
        this.manager = mediaDownloadManager;
        this.state = downloadState;
    }

    @Override
    public final void run() {
        DownloadStateNotifier downloadStateNotifier = new DownloadStateNotifier(this.manager, this.state);
        try {
            if (!this.state.isTerminal()) {
                downloadStateNotifier.onStarted();
                int networkRequirement = this.manager.getNetworkRequirement(this.state);
                if (networkRequirement != 0) {
                    new MediaDownloadFailedException(this.state.queueNumber, "Not ready to download!");
                    downloadStateNotifier.onFailed(networkRequirement);
                    return;
                }
                if (this.state.mimeType == null) {
                    // The mimeType field holds the first resolved URL, and later attempts use it
                    // as the request URL, so resolution happens only once per state.
                    this.state.mimeType = this.manager.resolveMediaHandles(FileStorage.replaceExtension(this.state.localFilepath, ".jpg"), this.state.channel, this.state.mediaHandle.type, new int[]{this.state.queueNumber}, new MediaHandle[]{this.state.mediaHandle}, this.state.preferredWidth, this.state.preferredHeight).getUrls()[0];
                }
                // The retry policy is rebuilt on every run, so a requeued task starts with a fresh
                // attempt count and delay; its first limit is 1 on debug builds and 40 otherwise.
                this.state.downloadOptions = new RetryBackoff(new DownloadLimits(com.facebook.common.build.BuildConstants.isDebug() ? 1 : 40, 10));
                File file = null;
                long downloadedBytes = 0L;
                long totalBytes = -1L;
                boolean finished = false;
                while (!finished) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // The state's lock is held for the whole attempt, including the network
                        // call and body copy.
                        synchronized (this.state) {
                            file = new File(this.state.localFilepath);
                            // resume from whatever is already on disk
                            long offset = file.length();
                            if (downloadedBytes != offset) {
                                Logger.warn(MediaDownloadManager.TAG, "Downloaded bytes count: %d is not equal to file length: %d", downloadedBytes, offset);
                            }
                            // The file length is the source of truth for the resume offset, so any
                            // drift in the counter is logged and then overwritten.
                            downloadedBytes = offset;
                            // For example, 5000 bytes on disk gives the header "bytes=5000-".
                            Request request = new Request.Builder().url(HttpUrl.parse(this.state.mimeType)).header("Range", com.facebook.common.util.Strings.format("bytes=%d-", offset)).get().build();
                            Response response = this.manager.config.newCall(request).execute();
                            // A non-2xx reply closes its body and becomes an IOException, which
                            // goes to the retry path below.
                            if (!response.isSuccessful()) {
                                response.body().close();
                                throw new IOException("Unexpected response code: " + response.code());
                            }
                            // A full reply to a ranged request replaces the partial file.
                            if (offset > 0L && response.code() != 206) {
                                // For example, offset 5000 with a 200 reply resets both values to
                                // 0, so the file is overwritten rather than appended and
                                // Content-Length is read as the full size.
                                offset = 0L;
                                downloadedBytes = 0L;
                            }
                            // Content-Length is read as the total only for a from-zero request,
                            // because a 206 reply's length covers just the remaining range; a run
                            // that resumes keeps the total unknown as -1.
                            if (offset <= 0L) {
                                List<String> list = response.headers().values("Content-Length");
                                if (!list.isEmpty()) {
                                    try {
                                        totalBytes = Long.parseLong(list.get(0));
                                        this.state.totalSizeBytes = totalBytes;
                                    }
                                    catch (NumberFormatException numberFormatException) {
                                        // total size stays unknown
                                    }
                                }
                            }
                            if (this.state.isTerminal()) {
                                downloadStateNotifier.onSucceeded();
                                return;
                            }
                            // The total carries over between attempts in one run: after
                            // Content-Length 1000 and a failure at 400 bytes, the retry reads from
                            // 400, but once the file holds 1000 bytes the body is skipped.
                            if (totalBytes == -1L || offset < totalBytes) {
                                inputStream = response.body().byteStream();
                                // Append mode keeps earlier bytes for a ranged reply, so each
                                // retry adds to the partial file.
                                outputStream = new FileOutputStream(file, offset > 0L);
                                byte[] arrby = new byte[16384];
                                int read;
                                while ((read = inputStream.read(arrby)) != -1) {
                                    outputStream.write(arrby, 0, read);
                                    downloadedBytes += (long)read;
                                    downloadStateNotifier.onProgress(downloadedBytes, totalBytes);
                                    // A requested restart leaves the copy loop as an
                                    // InterruptedException, which the IOException handler does not
                                    // catch, so it reaches the outer failure handler.
                                    if (this.state.tryResume(false)) {
                                        throw new InterruptedException("Restart requested");
                                    }
                                }
                            }
                            if (this.state.isTerminal()) {
                                downloadStateNotifier.onSucceeded();
                                return;
                            }
                            // The loop ends only after a full body read with the state still
                            // non-terminal.
                            finished = true;
                        }
                    }
                    catch (IOException iOException) {
                        // Each call uses up one attempt; once the attempts run out, the error is
                        // rethrown to the outer handler.
                        if (!this.state.downloadOptions.canRetry()) {
                            throw iOException;
                        }
                        try {
                            int delay = this.state.downloadOptions.nextDelay();
                            Thread.sleep(delay);
                        }
                        catch (InterruptedException interruptedException) {
                            // an interrupted backoff retries right away
                        }
                    }
                    finally {
                        // Runs after every attempt, including the early returns and the
                        // exceptions.
                        com.facebook.liblite.io.stream.Streams.closeQuietly(inputStream);
                        com.facebook.liblite.io.stream.Streams.closeQuietly(outputStream);
                    }
                }
                // The recorded size is the real file length, which also covers downloads whose
                // total was unknown.
                this.state.totalSizeBytes = file.length();
                downloadStateNotifier.onSucceeded();
            }
            // This step and the future completion also run when the state was already terminal on
            // entry, so no download happens then.
            if (this.state.mediaHandle.type != MediaHandle.MediaHandleType.EVERSTORE) {
                this.manager.mediaCache.writeStream(this.state.mediaHandle, new FileInputStream(this.state.localFilepath));
            }
            SettableFuture future = this.manager.findResponseFuture(this.state.queueNumber);
            if (future != null) {
                future.set(new MediaDownloadResponse(this.state.localFilepath));
            }
        }
        catch (IOException | InterruptedException | ExecutionException iOException) {
            // Failure code 1 is reported first, and the same task is added back to the queue only
            // when tryResume(true) allows it.
            downloadStateNotifier.onFailed(1);
            if (this.state.tryResume(true)) {
                this.manager.taskQueue.add(this);
            }
        }
        catch (MediaResolutionFailedException mediaResolutionFailedException) {
            // URL resolution failures bypass requeueing and are passed to the manager with this
            // queue number.
            this.manager.failDownload(this.state.queueNumber, mediaResolutionFailedException);
        }
        finally {
            if (this.state.isTerminal()) {
                FileStorage.deleteOnExit(new File(this.state.localFilepath));
            }
        }
    }

    public final DownloadState getState() {
        return this.state;
    }

    /**
     * For example, this task's priority 2 against another's 5 gives 3, so this task sorts after
     * the other.
     */
    public final int comparePriority(DownloadTask downloadTask) {
        return downloadTask.state.priority.value - this.state.priority.value;
    }

    @Override
    public final boolean equals(Object object) {
        boolean bl = false;
        if (!(object instanceof DownloadTask)) return bl;
        if ((object = (DownloadTask)object) == null) return bl;
        if (((DownloadTask)object).state.id != this.state.id) return bl;
        bl = true;
        return bl;
    }

    @Override
    public final int hashCode() {
        long l = this.state.id;
        // Folds the 64-bit id into an int by XORing its high and low halves, matching equals,
        // which compares only the id.
        return (int)(l ^ l >>> 32);
    }
}
