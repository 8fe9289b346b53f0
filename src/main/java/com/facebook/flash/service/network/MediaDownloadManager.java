package com.facebook.flash.service.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.BaseColumns;

import okhttp3.OkHttpClient;

import com.facebook.flash.analytics.AnalyticsLogger;
import com.facebook.flash.app.inject.BackgroundExecutor;
import com.facebook.flash.common.AppState;
import com.facebook.flash.common.Channel;
import com.facebook.flash.common.FileUtil;
import com.facebook.flash.common.FlashLog;
import com.facebook.flash.common.ParamMaps;
import com.facebook.flash.common.TextUtil;
import com.facebook.flash.service.database.DatabaseHelper;
import com.facebook.flash.service.database.DownloadsTable;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * Manages all media downloads with priority.
 *
 * Downloads are not guaranteed complete (i.e. Can be paused or preempted by other downloads).
 * Callers can provide a progress listener and get the result through the response future of a
 * queue number.
 *
 * Changes to the queue like preemption and incoming requests are handled on the callback executor,
 * and all downloads run on a separate pool of threads.
 *
 * Download states are stored in the database, so unfinished downloads are resumed after a restart.
 * Downloads also respond to the network state.
 */
@javax.inject.Singleton
public class MediaDownloadManager {
  static final String TAG = MediaDownloadManager.class.getSimpleName();

  /**
   * Download priority
   */
  public enum MediaDownloadPriority {
    VERY_HIGH(4), //  for only one download.
    HIGH(3),
    NORMAL(2),
    LOW(1),
    VERY_LOW(0);

    public final int rank;

    MediaDownloadPriority(int rank) {
      this.rank = rank;
    }

    /**
     * Find the highest priority whose rank is not above the given rank
     */
    public static MediaDownloadPriority fromRank(int rank) {
      // Priorities are declared from highest rank down, so the first match is the highest rank not
      // above the argument. For example, rank 7 gives VERY_HIGH and rank 2 gives NORMAL.
      for (MediaDownloadPriority p : values()) {
        if (p.rank <= rank) {
          return p;
        }
      }
      // Only reached for ranks below 0, which map to the lowest priority, VERY_LOW.
      return values()[values().length - 1];
    }
  }

  /**
   * Receives callbacks about the progress of a download.
   */
  public interface MediaDownloadProgressListener {

    /**
     * Called when download starts
     */
    public void onStart();

    /**
     * Called with the progress of the download.
     */
    public void onProgress(final float progress);

    /**
     * Called when the download stops, also if it was paused before completion
     */
    public void onComplete();

    /**
     * Called if the download was canceled
     */
    public void onCancel();

    /**
     * Called if download results in an error that can't be automatically recovered
     */
    public void onError();
  }

  /**
   * Exception thrown on any download error that can't be automatically recovered
   */
  public static class MediaDownloadFailedException extends Exception {
    private int queueNumber;

    public MediaDownloadFailedException(int queueNumber, String s) {
      super(s);
      setQueueNumber(queueNumber);
    }

    public int getQueueNumber() {
      return this.queueNumber;
    }

    private void setQueueNumber(int queueNumber) {
      this.queueNumber = queueNumber;
    }
  }

  /**
   * Represents a request to download a batch of files.
   */
  public static class MediaDownloadRequest {
    /* Required params */
    final String fileExtension;
    final DownloadState[] downloadStates;
    final Channel channel;
    final MediaDownloadPriority priority;

    private final MediaHandle.MediaHandleType handleType;
    private final MediaHandle[] handles;

    public MediaDownloadRequest(String fileExtension, Channel channel,
        MediaDownloadPriority priority, MediaHandle... handles) {
      // A request needs at least one handle. All handles must share the first one's type, because
      // one resolve call per request uses a single method and parameter set for that type.
      Preconditions.checkArgument(handles.length > 0, "Should pass more than 0 handles");
      this.handleType = handles[0].type;
      for (int i = 1; i < handles.length; ++i) {
        Preconditions.checkArgument(handles[i].type == handleType, "Handle types must match");
      }

      this.fileExtension = fileExtension;
      this.channel = channel;
      this.priority = priority;
      this.handles = handles;

      // There is one state per handle, at the same index, each starting with the request's
      // priority. handleResolvedRequest relies on this index pairing between handles and queue
      // numbers.
      downloadStates = new DownloadState[handles.length];
      for (int i = 0; i < downloadStates.length; i++) {
        DownloadState state = new DownloadState(handles[i], this.channel);
        state.priority = priority;
        downloadStates[i] = state;
      }
    }

    public String getFileExtension() {
      return fileExtension;
    }

    public Channel getChannel() {
      return channel;
    }

    public MediaHandle[] getMediaHandles() {
      return handles;
    }

    public MediaHandle.MediaHandleType getMediaHandleType() {
      return handleType;
    }

    /**
     * Holds the current state of a request. Must save state to database on updates.
     */
    public static final class DownloadState {
      /* Valid Download States */
      public final static int PAUSED = 1 << 0;    // Indicates that a download is waiting to run.
      public final static int DOWNLOADING = 1 << 1;  // Indicates that a download is currently running.
      public final static int PENDING = 1 << 2;   // Indicates that a download is waiting to be resumed.
      public final static int FAILED = 1 << 4;       // Indicates that a download has completed with an error.
      public final static int SUCCESSFUL = 1 << 5;   // Indicates that a download has successfully completed.
      public final static int CANCELED = 1 << 3;     // This download was canceled

      public long id;
      public int queueNumber;
      public String url;
      public long createdTimestamp;
      public long lastModifiedTimestamp;
      public MediaDownloadPriority priority;
      public final Channel channel;
      public long totalSizeBytes;
      public long downloadedBytes;
      public String localFilePath;
      public int reason;
      public RetryPolicy retryPolicy;
      public MediaDownloadProgressListener progressListener;

      private SettableFuture<MediaDownloadResponse> responseFuture;
      private volatile boolean paused;
      public final MediaHandle handle;
      private int status = PAUSED;

      /* Valid status transitions (From -> To[]) */
      private static final List<Integer> NO_TRANSITIONS = ImmutableList.of();
      /**
       * Terminal statuses map to an empty list, so any move out of them fails validation.
       */
      private static final Map<Integer, List<Integer>> TRANSITIONS = new HashMap<>();
      static {
        TRANSITIONS.put(PAUSED, Arrays.asList(DOWNLOADING, PENDING, SUCCESSFUL, FAILED));
        TRANSITIONS.put(DOWNLOADING, Arrays.asList(PAUSED, PENDING, CANCELED, SUCCESSFUL, FAILED));
        TRANSITIONS.put(PENDING, Arrays.asList(PAUSED, DOWNLOADING, SUCCESSFUL, FAILED));
        TRANSITIONS.put(SUCCESSFUL, NO_TRANSITIONS);
        TRANSITIONS.put(FAILED, NO_TRANSITIONS);
        TRANSITIONS.put(CANCELED, NO_TRANSITIONS);
      }

      public DownloadState(MediaHandle mediaHandle, Channel channel) {
        this.handle = mediaHandle;
        this.channel = channel;
      }

      public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(Downloads.Hashed.MEDIA_HANDLE, handle.getHandleString());
        values.put(Downloads.Ephemeral.QUEUE_NUMBER, queueNumber);
        values.put(Downloads.Hashed.CREATED_TIMESTAMP, createdTimestamp);
        values.put(Downloads.Ephemeral.LAST_MODIFIED_TIMESTAMP, lastModifiedTimestamp);
        values.put(Downloads.Ephemeral.PRIORITY, priority.rank);
        values.put(Downloads.Hashed.CHANNEL, Channel.toDatabaseValue(channel));
        values.put(Downloads.Ephemeral.TOTAL_SIZE_BYTES, totalSizeBytes);
        values.put(Downloads.Ephemeral.DOWNLOADED_BYTES, downloadedBytes);
        values.put(Downloads.Ephemeral.LOCAL_FILEPATH, localFilePath);
        values.put(Downloads.Ephemeral.STATUS, status);
        values.put(Downloads.Ephemeral.REASON, reason);

        return values;
      }

      public static DownloadState fromCursor(Cursor cursor) {
        final String mediaHandleStr = cursor.getString(
            cursor.getColumnIndexOrThrow(Downloads.Hashed.MEDIA_HANDLE));
        final String channelStr = cursor.getString(
            cursor.getColumnIndexOrThrow(Downloads.Hashed.CHANNEL));
        final DownloadState state =
            new DownloadState(MediaHandle.fromHandleString(mediaHandleStr),
                Channel.fromDatabaseValue(channelStr)[0]);

        state.id = cursor.getLong(
            cursor.getColumnIndexOrThrow(BaseColumns._ID));
        state.queueNumber = cursor.getInt(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.QUEUE_NUMBER));
        state.createdTimestamp = cursor.getLong(
            cursor.getColumnIndexOrThrow(Downloads.Hashed.CREATED_TIMESTAMP));
        state.lastModifiedTimestamp = cursor.getLong(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.LAST_MODIFIED_TIMESTAMP));
        state.priority = MediaDownloadPriority.fromRank(cursor.getInt(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.PRIORITY)));
        state.totalSizeBytes = cursor.getLong(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.TOTAL_SIZE_BYTES));
        state.downloadedBytes = cursor.getLong(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.DOWNLOADED_BYTES));
        state.localFilePath = cursor.getString(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.LOCAL_FILEPATH));
        state.status = cursor.getInt(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.STATUS));
        state.reason = cursor.getInt(
            cursor.getColumnIndexOrThrow(Downloads.Ephemeral.REASON));

        return state;
      }

      /**
       * A new future replaces a missing or canceled one. This way one caller's cancel does not
       * leave later callers with a dead future.
       */
      public final SettableFuture<MediaDownloadResponse> getNonCanceledReponseFuture() {
        if (responseFuture == null || responseFuture.isCancelled()) {
          responseFuture = SettableFuture.create();
        }
        return responseFuture;
      }

      /**
       * Updates the paused flag from the current priority
       */
      public final synchronized void updatePausedState() {
        // The flag is set only while DOWNLOADING and below VERY_HIGH, so a VERY_HIGH download is
        // never marked paused.
        paused = canPreempt(priority);
      }

      /**
       * Returns whether the download is paused and can be preempted. The paused flag is cleared
       * when {@code canPreempt} is set.
       */
      public final boolean resumeIfAllowed(boolean canPreempt) {
        // The flag is read first without the lock as a fast path. It is read again under the lock
        // before anything is decided.
        if (paused) {
          synchronized (this) {
            final boolean shouldPreempt = canPreempt(priority) && paused;
            // The flag is cleared only when canPreempt is true. Otherwise it stays set for a later
            // call.
            paused = paused && !canPreempt;
            return shouldPreempt;
          }
        }
        return false;
      }

      /**
       * Setting the same status returns false without validation. Once terminal, the status never
       * changes, and true is returned only when the stored status actually changed.
       */
      public final synchronized boolean setStatus(int status) {
        if (status != this.status) {
          // Transitions are checked only when com.facebook.common.build.BuildConstants.isInternalBuild() returns true.
          // Otherwise any move between non-terminal statuses is accepted.
          validateTransition(this.status, status);
          if (!isTerminal()) {
            this.status = status;
            return true;
          }
        }
        return false;
      }

      public final synchronized boolean isPending() {
        return status == PENDING;
      }

      public final synchronized boolean isTerminal() {
        return status == SUCCESSFUL || status == FAILED || status == CANCELED;
      }

      @Override
      public final boolean equals(Object other) {
        if (this == other) {
          return true;
        }

        if (other == null || getClass() != other.getClass()) {
          return false;
        }

        DownloadState that = (DownloadState) other;

        // Identity is the handle and channel only. enqueue uses this to find an existing state for
        // a repeated request. hashCode uses the same two fields to stay consistent.
        return this.handle.equals(that.handle) && this.channel.equals(that.channel);
      }

      @Override
      public final int hashCode() {
        return handle.hashCode() ^ channel.hashCode();
      }

      @Override
      public final String toString() {
        return com.facebook.common.util.Strings.format("%d\t%d\t%s\t%d\t%d\t%d\t%d",
          id, queueNumber, priority.name(),
          downloadedBytes, totalSizeBytes,
          status, reason);
      }

      private boolean canPreempt(MediaDownloadPriority priority) {
        // This is evaluated against the current status, so only a running download below VERY_HIGH
        // can be preempted.
        return status == DOWNLOADING && priority.rank < MediaDownloadPriority.VERY_HIGH.rank;
      }

      private static final void validateTransition(int from, int to) {
        if (com.facebook.common.build.BuildConstants.isInternalBuild()) {
          List<Integer> possibleStateTransitions = TRANSITIONS.get(from);
          if (possibleStateTransitions == null) {
            com.facebook.c.a.a_2.c(TAG, "No valid status transitions found: %d", from);
          } else {
            Preconditions.checkState(possibleStateTransitions.contains(to),
                "Invalid status transition: %d -> %d", from, to);
          }
        }
      }
    }
  }

  /**
   * Column names of the downloads table.
   */
  public static final class Downloads {
    /**
     * Columns identifying a download
     */
    public interface Hashed {
      public static final String MEDIA_HANDLE = "media_handle";
      public static final String CHANNEL = "channel";
      public static final String CREATED_TIMESTAMP = "created_timestamp";
    }

    /**
     * Columns holding the changing part of a download's data.
     */
    public interface Ephemeral {
      public static final String QUEUE_NUMBER = "queue_number";
      public static final String PRIORITY = "priority";
      public static final String LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";
      public static final String TOTAL_SIZE_BYTES = "total_size_bytes";
      public static final String DOWNLOADED_BYTES = "downloaded_bytes";
      public static final String LOCAL_FILEPATH = "local_filepath";
      public static final String STATUS = "status";
      public static final String REASON = "reason";
    }
  }

  /**
   * This is keyed by queue number. Entries are removed only by failRequest. Some callers lock on
   * this map while others read it without a lock, which a concurrent map allows.
   */
  final Map<Integer, MediaDownloadRequest.DownloadState> downloadStates = new ConcurrentHashMap<>();

  private final NetworkState.Listener networkListener = new NetworkState.Listener() {
    @Override
    public final void onNetworkStateChanged() {
      // A null state checks only connectivity. When connected, stored downloads are reloaded and
      // requeued.
      final int reason = getPauseReason(null);
      if (reason == 0) {
        buildCurrentResponses(null);
      } else {
        FlashLog.log(TAG, "Network state changed, PAUSED reason %d", reason);
      }
    }
  };

  private final NetworkExecutor networkExecutor;
  final MediaCache mediaCache;
  private final DatabaseHelper databaseHelper;
  private final com.facebook.common.time.Clock clock;

  private final ExecutorService callbackExecutor;
  private AtomicInteger queueCounter;

  final ExecutorService downloadExecutor;
  final DownloadPriorityQueue requestQueue;
  final OkHttpClient fileCache;
  private final NetworkState networkState;
  final AnalyticsLogger analyticsLogger;

  /**
   * Whether {@link #queueCounter} and {@link #downloadStates} have been set up from the stored
   * downloads.
   */
  private volatile boolean initialized = false;

  public MediaDownloadManager(
          @BackgroundExecutor ListeningExecutorService callbackExecutor,
          com.facebook.common.time.Clock clock,
          NetworkState networkState,
          OkHttpClient fileCache,
          DatabaseHelper databaseHelper,
          MediaCache mediaCache,
          NetworkExecutor networkExecutor,
          AnalyticsLogger analyticsLogger) {

    this.requestQueue = new DownloadPriorityQueue();
    this.downloadExecutor = new ThreadPoolExecutor(
        1,
        Runtime.getRuntime().availableProcessors(),
        1,
        TimeUnit.MINUTES,
        requestQueue) {
      @Override
      protected <T> RunnableFuture<T> newTaskFor(final Runnable runnable, final T value) {
        return super.newTaskFor(runnable, value);
      }
    };
    this.callbackExecutor = callbackExecutor;

    this.clock = clock;
    this.networkState = networkState;
    this.fileCache = fileCache;
    this.databaseHelper = databaseHelper;
    this.mediaCache = mediaCache;
    this.networkExecutor = networkExecutor;
    this.analyticsLogger = analyticsLogger;
  }

  /**
   * Loads incomplete download requests and makes them current. Should only be called once upon app start
   */
  public final void initialize(MediaDownloadProgressListener progressListener) {
    // This is double-checked with the volatile flag, so the load happens once even under
    // concurrent calls.
    if (!initialized) {
      synchronized (this) {
        if (initialized) {
          return;
        }

        mediaCache.load();
        // If buildCurrentResponses succeeds it returns at least 0, so the counter starts at 1 or
        // above. With stored queue numbers up to 7 the counter starts at 8. Queue number 0 is
        // treated as "not defined" elsewhere.
        int maxQueueNumber = -1;
        try {
          maxQueueNumber = buildCurrentResponses(progressListener);
        } catch (RuntimeException e) {
          FlashLog.log(TAG, "Error building current responses", e);
        } finally {
          // This runs in finally, so waiters in initializeBlocking wake up even if loading throws.
          this.queueCounter = new AtomicInteger(maxQueueNumber + 1);
          initialized = true;
          notifyAll();
        }
      }

      // The listener is registered only after the first load, so network changes cannot rebuild
      // the states before the counter exists.
      networkState.addListener(networkListener);
    }
  }

  private void initializeBlocking(final MediaDownloadProgressListener progressListener) {
    callbackExecutor.submit(new Runnable() {
      @Override
      public final void run() {
        initialize(progressListener);
      }
    });
    synchronized (this) {
      while (!initialized) {
        try {
          // Interrupts are swallowed. The loop returns only once initialized is true.
          wait();
        } catch (InterruptedException e) {
          // Keep waiting until initialized.
        }
      }
    }
  }

  public ImmutableMap<Integer, MediaDownloadRequest.DownloadState> getDownloadStates() {
    return ImmutableMap.copyOf(downloadStates);
  }

  /**
   * This function enqueues a download request, and returns the queue numbers of its downloads.
   */
  public final int[] enqueue(
      final MediaDownloadRequest request,
      final MediaDownloadProgressListener progressListener) {
    if (!initialized) {
      com.facebook.c.a.a_2.c(TAG, "Media downloader not initialized, doing it now");
      initializeBlocking(progressListener);
    }

    final int[] qids = new int[request.downloadStates.length];

    for (int i = 0; i < request.downloadStates.length; i++) {
      final MediaDownloadRequest.DownloadState downloadState = request.downloadStates[i];

      downloadState.progressListener = progressListener;
      // Byte counts are reset on every enqueue, including a repeated request.
      downloadState.downloadedBytes = 0;
      downloadState.totalSizeBytes = 0;

      // For a repeated handle and channel, the existing queue number is reused and that state
      // takes the new priority. The new request's state object is then not registered.
      for (final MediaDownloadRequest.DownloadState iterDownloadState : downloadStates.values()) {
        if (iterDownloadState.equals(downloadState)) {
          qids[i] = iterDownloadState.queueNumber;
          setPriority(new int[] {qids[i]}, request.priority);
          break;
        }
      }

      // A nonzero value here means a matching existing state was found above.
      if (qids[i] != 0) {
        FlashLog.log(TAG, "Found duplicate request, using old queue number: %d", qids[i]);
      } else {
        downloadState.queueNumber = qids[i] = queueCounter.getAndIncrement();
        // Register the new request
        downloadStates.put(qids[i], request.downloadStates[i]);
      }
    }

    // Cache lookup is asynchronous. Both success and failure continue on the callback executor,
    // with failure treated as "nothing cached".
    resolveCache(request, qids);
    return qids;
  }

  private void resolveCache(final MediaDownloadRequest request, final int[] qids) {
    // Check if file is cached locally
    final ListenableFuture<MediaCacheResolveMediaHandlesResponse> cacheResponse =
        mediaCache.resolveMediaHandles(request, qids);

    FutureCallback<MediaCacheResolveMediaHandlesResponse> callback =
        new FutureCallback<MediaCacheResolveMediaHandlesResponse>() {
          @Override
          public void onSuccess(MediaCacheResolveMediaHandlesResponse cacheResponse) {
            handleResponse(cacheResponse);
          }

          private void handleResponse(MediaCacheResolveMediaHandlesResponse cacheResponse) {
            handleResolvedRequest(request, cacheResponse, qids);
          }

          @Override
          public void onFailure(Throwable t) {
            // Cache failed. Handle request normally, without cache responses.
            handleResolvedRequest(request, null, qids);
          }
        };

    Futures.addCallback(cacheResponse, callback, callbackExecutor);
  }

  /**
   * All work done in this queue to prevent multiple changes happening simultaneously on the same
   * object fields without lock synchronization, i.e. modifying the queue's internal array members
   * directly.
   */
  final void handleResolvedRequest(
      final MediaDownloadRequest request,
      final MediaCacheResolveMediaHandlesResponse cacheResponse,
      final int[] qids) {
    // This must stay off the main thread because it blocks on the resolve future and sleeps
    // between retries.
    Preconditions.checkState(Looper.getMainLooper().getThread() != Thread.currentThread(),
        "Download attempted on the UI thread");

    // Right now we should download only 1 (VERY_HIGH) at a time
    Preconditions.checkArgument(request.priority != MediaDownloadPriority.VERY_HIGH || qids.length == 1,
        "Only one request can have priority VERY_HIGH");

    MediaHandle[] mediaHandles;
    int[] resolveQueueNumbers;

    if (cacheResponse != null) {
      final File[] cacheFiles = cacheResponse.getCachedFiles();
      final int[] cacheQueueNumbers = cacheResponse.getCachedQueueNumbers();

      // Cached entries complete right away with the cached file's path, are marked SUCCESSFUL and
      // are never resolved over the network.
      for (int i = 0, length = cacheQueueNumbers.length; i < length; ++i) {
        MediaDownloadResponse downloadResponse =
            new MediaDownloadResponse(cacheFiles[i].getAbsolutePath());
        // The cache knows the local path.
        findResponseFuture(cacheQueueNumbers[i]).set(downloadResponse);
        MediaDownloadRequest.DownloadState cachedState = downloadStates.get(cacheQueueNumbers[i]);
        if (cachedState.setStatus(MediaDownloadRequest.DownloadState.SUCCESSFUL)) {
          updateState(cachedState);
        }
      }

      // We still need to download for these ones
      resolveQueueNumbers = cacheResponse.getUncachedQueueNumbers();
      // The uncached handles and queue numbers are parallel arrays; index i of one matches index i
      // of the other.
      mediaHandles = cacheResponse.getUncachedMediaHandles();

      FlashLog.log(TAG, "Cache response: %d cached, %d uncached",
          cacheFiles.length, mediaHandles.length);
    } else {
      mediaHandles = request.getMediaHandles();
      resolveQueueNumbers = qids;
    }

    if (mediaHandles.length > 0) {
      // Generate local paths
      for (int i = 0; i < mediaHandles.length; ++i) {
        final int queueNumber = resolveQueueNumbers[i];
        String destPath;
        try {
          // If no local path can be made, only that queue number fails and the remaining handles
          // continue.
          destPath = FileUtil.newLocalFilePath(request.fileExtension);
        } catch (IOException e) {
          failRequest(queueNumber, new IllegalStateException(e));
          continue;
        }

        MediaDownloadRequest.DownloadState downloadState = downloadStates.get(queueNumber);

        if (downloadState == null) {
          com.facebook.c.a.a_2.c(TAG, "Unexpected missing state, qid: %d",
              queueNumber);
        } else {
          downloadState.localFilePath = destPath;
          downloadState.id = insertState(downloadState);
          analyticsLogger.logDownloadStarted(normalizeName(downloadState.handle.getHandleString()),
              downloadState.channel);
          // SQLiteDatabase.insert returns -1 on error. Such a state is failed and is skipped when
          // scheduling below.
          if (downloadState.id < 0) {
            failRequest(queueNumber, new IllegalStateException("Error inserting state"));
            analyticsLogger.logDownloadFailed(normalizeName(downloadState.handle.getHandleString()),
                downloadState.downloadedBytes);
          }
        }
      }
      FlashLog.log(TAG, "Resolving %d handles for channel: %s",
          mediaHandles.length, request.channel.name());

      // Retry settings for the resolve call. The backoff policy is created once per request, so
      // retries share one budget.
      final RetryConfig retryConfig = new RetryConfig(5, 5000);
      RetryPolicy backoffPolicy = new RetryPolicy(retryConfig);

      while (true) {
        try {
          MediaDownloadResolveMediaHandlesResponse resolverResponse =
              requestResolution(request.getFileExtension(),
                  request.getChannel(),
                  request.getMediaHandleType(),
                  mediaHandles).get();
          // URLs map to handles by index, so a count mismatch is treated as a failed resolution
          // and retried, then paused, below.
          if (resolverResponse == null ||
              resolverResponse.getUrls() == null ||
              resolverResponse.getUrls().length != mediaHandles.length) {
            throw new ExecutionException(
                new IllegalStateException("Invalid result for media resolution"));
          }
          final String[] urls = resolverResponse.getUrls();

          FlashLog.log(TAG, "Resolved handles, got %s urls", urls.length);
          for (int i = 0; i < urls.length; i++) {
            final int queueNumber = resolveQueueNumbers[i];
            final MediaDownloadRequest.DownloadState downloadState = downloadStates.get(queueNumber);
            // Only states still in the map and stored with a valid id are scheduled.
            if (downloadState != null && downloadState.id >= 0) {
              downloadState.url = urls[i];
              downloadExecutor.execute(new MediaDownloadRunnable(this, downloadState));
              // A VERY_HIGH download moves every other unfinished download to NORMAL.
              if (downloadState.priority == MediaDownloadPriority.VERY_HIGH) {
                // Lower the priority of all the others
                rescheduleOthers(downloadState);
              }
            }
          }
          break;
        } catch (ExecutionException | InterruptedException e) {
          FlashLog.log(TAG, "Resolving handles failed for channel: " + request.channel.name());
          // Interrupts during the backoff sleep are ignored, and the loop tries resolution again.
          if (backoffPolicy.shouldRetry()) {
            try {
              int delay = backoffPolicy.nextDelayMillis();
              com.facebook.c.a.a_2.b(TAG, "Retrying in %d milliseconds", delay);
              Thread.sleep(delay);
            } catch (InterruptedException ignore) {
              ;
            }
          } else {
            // Once retries run out, the uncached downloads are marked PENDING with reason 1 and
            // listeners get onComplete. buildCurrentResponses or setPriority submits PENDING
            // states again later.
            int[] failedQueueNumbers = cacheResponse != null
                ? cacheResponse.getUncachedQueueNumbers() : qids;
            pauseAll(failedQueueNumbers, e);
            break;
          }
        }
      }
    }
  }

  /**
   * Resolve handle call.
   */
  private ListenableFuture<MediaDownloadResolveMediaHandlesResponse> requestResolution(
      final String fileExtension,
      final Channel channel,
      final MediaHandle.MediaHandleType handleType,
      final MediaHandle[] mediaHandles) {

      // Setup all the params
      return networkExecutor.requestAsync(
          getResolveMethod(handleType),
          buildResolveParams(handleType, mediaHandles, fileExtension, channel),
          MediaDownloadResolveMediaHandlesResponse.class);
  }

  private void failRequest(final int queueNumber, final Throwable t) {
    // The state is marked FAILED with reason 1 and saved. Its future is failed, and it is removed
    // from the map, so getResponseFuture later returns an already-failed future.
    synchronized (downloadStates) {
      MediaDownloadRequest.DownloadState downloadState = downloadStates.get(queueNumber);
      if (downloadState != null) {
        if (downloadState.setStatus(MediaDownloadRequest.DownloadState.FAILED)) {
          downloadState.reason = 1;
          updateState(downloadState);
        }
      }

      SettableFuture<MediaDownloadResponse> future =
        findResponseFuture(queueNumber);
      if (future != null) {
        future.setException(t);
        downloadStates.remove(queueNumber);
      }
    }
  }

  private void pauseAll(final int[] qids, final Throwable t) {
    com.facebook.c.a.a_2.b(TAG, "Pausing all requests, reason: %d, message: %s",
        1, t.getMessage());
    for (int i = 0; i < qids.length; ++i) {
      MediaDownloadRequest.DownloadState iterDownloadState = downloadStates.get(qids[i]);
      if (iterDownloadState != null) {
        iterDownloadState.setStatus(MediaDownloadRequest.DownloadState.PENDING);

        iterDownloadState.reason = 1;
        updateState(iterDownloadState);

        if (iterDownloadState.progressListener != null) {
          iterDownloadState.progressListener.onComplete();
        }
      }
    }
  }

  private void rescheduleOthers(MediaDownloadRequest.DownloadState excludeState) {
    // Lower the priority of every other unfinished download
    List<MediaDownloadRequest.DownloadState> ready = new ArrayList<>();
    for (MediaDownloadRequest.DownloadState iterDownloadState: downloadStates.values()) {
      if (!iterDownloadState.isTerminal() && !iterDownloadState.equals(excludeState)) {
        ready.add(iterDownloadState);
      }
    }

    // Every other unfinished download becomes NORMAL, whatever its previous priority, so lower
    // ones are raised too.
    applyPriority(ready, MediaDownloadPriority.NORMAL);
    // Refresh their paused flags for the new priority.
    for (MediaDownloadRequest.DownloadState iterDownloadState : ready) {
      iterDownloadState.updatePausedState();
    }
  }

  private static String getResolveMethod(MediaHandle.MediaHandleType handleType) {
    String resolveMethod;
    switch (handleType) {
      case EVERSTORE:
        resolveMethod = "resolve_everstore_handle";
        break;
      case FBID:
        resolveMethod = "resolve_media_id";
        break;
      default:
        throw new IllegalStateException("Invalid handle type: " + handleType);
    }
    return resolveMethod;
  }

  private static Map<String, String> buildResolveParams(final MediaHandle.MediaHandleType handleType,
      MediaHandle[] mediaHandles,
      String fileExtension,
      Channel channel) {
    final List<String> handles = MediaHandle.toHandleStrings(
        Arrays.asList(mediaHandles),
        handleType
    );
    final ImmutableMap<String, String> params;

    switch (handleType) {
      case EVERSTORE:
        params = ParamMaps.builderWith("handles", handles)
            .put("extension", fileExtension)
            .put("fbtype", Integer.toString(channel.fbType))
            .build();
        break;
      case FBID:
        params = ParamMaps.builderWith("media_ids", handles)
            .put("extension", fileExtension)
            .put("channel", channel.apiName)
            .build();
        break;
      default:
        throw new IllegalStateException("Invalid handle type: " + handleType);
    }
    return params;
  }

  /**
   * Returns 0 when a download may run, 2 when there is no connection, and 3 when connected but not
   * on Wi-Fi. Wi-Fi is required only for LOW or VERY_LOW downloads while the app is in the
   * background.
   */
  private static int getPauseReason(MediaDownloadRequest.DownloadState downloadState) {
    final int reason;

    // Check for network-related pause cases
    if (downloadState != null &&
        downloadState.priority.rank < MediaDownloadPriority.NORMAL.rank && !AppState.isInForeground()) {
      if (!NetworkState.isOnWifi()) {
        return NetworkState.isConnected() ? 3 : 2;
      }
    } else if (!NetworkState.isConnected()) {
      return 2;
    }

    reason = 0;

    return reason;
  }

  private long insertState(MediaDownloadRequest.DownloadState downloadState) {
    final SQLiteDatabase db = databaseHelper.getDatabase();

    db.beginTransaction();
    try {
      // Both timestamps are set inside the transaction, just before the insert, and so are stored
      // with the row.
      final long now = clock.now();
      downloadState.createdTimestamp = now;
      downloadState.lastModifiedTimestamp = now;

      final long id = db.insert(
          "downloads",
          null,
          downloadState.toContentValues());
      db.setTransactionSuccessful();

      return id;
    } finally {
      db.endTransaction();
    }
  }

  final int updateState(MediaDownloadRequest.DownloadState downloadState) {
    final SQLiteDatabase db = databaseHelper.getDatabase();

    db.beginTransaction();
    try {
      final long now = clock.now();
      downloadState.lastModifiedTimestamp = now;

      // Matches the row by the id from insertState. A state whose insert failed (id -1) updates no
      // rows.
      final int updated = db.update(
          "downloads",
          downloadState.toContentValues(),
          BaseColumns._ID + "=?", // where clause
          new String[]{String.valueOf(downloadState.id)});

      db.setTransactionSuccessful();

      return updated;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns a promise for a download request.
   *
   * @param qid Download queue id.
   * @return MediaDownload response.
   */
  public final ListenableFuture<MediaDownloadResponse> getResponseFuture(final int qid) {
    final ListenableFuture<MediaDownloadResponse> future = findResponseFuture(qid);
    // Unknown or removed queue numbers get a future that has already failed with
    // MediaDownloadFailedException.
    return future == null
      ? Futures.immediateFailedFuture(new MediaDownloadFailedException(qid, "Download not scheduled or failed."))
      : future;
  }

  /**
   * Returns true if the request has finished downloading, erroring, or canceled.
   *
   * @param qid Download queue id to check the status of.
   */
  public final boolean isFinished(final int qid) {
    MediaDownloadRequest.DownloadState downloadState = downloadStates.get(qid);
    // A queue number not in the map counts as finished, including one removed after failing.
    return downloadState == null || downloadState.isTerminal();
  }

  /**
   * Changes the priority of the given downloads and requeues the pending ones.
   *
   * @param qids array of qids to be updated for priority.
   * @param priority value to be used for priority.
   */
  public final void setPriority(final int[] qids, final MediaDownloadPriority priority) {
    if (qids == null || qids.length <= 0) {
      return;
    }

    // Right now we should download only 1 (VERY_HIGH) at a time
    Preconditions.checkArgument(priority != MediaDownloadPriority.VERY_HIGH || qids.length == 1,
        "Only one request can have priority VERY_HIGH");

    final List<MediaDownloadRequest.DownloadState> ready = new ArrayList<>();
    for (int i = 0; i < qids.length; ++i) {
      // 0 means not defined and this is intentional, no error.
      if (qids[i] == 0) {
        continue;
      }

      final MediaDownloadRequest.DownloadState downloadState = downloadStates.get(qids[i]);
      if (downloadState == null) {
        com.facebook.c.a.a_2.c(TAG, "Update priority requested for invalid request (%d)", qids[i]);
      } else if (downloadState.priority != priority) {
        ready.add(downloadState);
      }
    }

    // The list is built on the caller's thread. Priority changes and resubmission happen on the
    // callback executor.
    callbackExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        applyPriority(ready, priority);

        for (MediaDownloadRequest.DownloadState iterDownloadState: ready) {
          // Only PENDING downloads are moved to PAUSED, saved and submitted again. Running or
          // queued ones are just reordered.
          if (iterDownloadState.isPending()) {
            iterDownloadState.setStatus(MediaDownloadRequest.DownloadState.PAUSED);
            updateState(iterDownloadState);
            downloadExecutor.execute(new MediaDownloadRunnable(MediaDownloadManager.this, iterDownloadState));
          }
        }

        if (priority == MediaDownloadPriority.VERY_HIGH) {
          // VERY_HIGH is limited to a single queue number above, so qids[0] is the only one.
          rescheduleOthers(downloadStates.get(qids[0]));
        }
      }
    });
  }

  /**
   * A human-readable description of the completed, pending, and active downloads
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("--- DOWNLOADS ---\n");
    sb.append("id\tqid\tpri\tdBytes\ttBytes\tstatus\treason\n");
    for (MediaDownloadRequest.DownloadState iterDownloadState : downloadStates.values()) {
      sb.append(iterDownloadState.toString() + "\n");
    }
    sb.append("-----------------");
    return sb.toString();
  }

  /**
   * Returns the response future of the state at key qid in {@link #downloadStates}, or null if it
   * does not exist.
   *
   * @param qid  key to the state in {@link #downloadStates}
   * @return  response future at qid, or null if not exists
   */
  private SettableFuture<MediaDownloadResponse> findResponseFuture(final int qid) {
    synchronized (downloadStates) {
      MediaDownloadRequest.DownloadState downloadState = downloadStates.get(qid);
      return downloadState == null ? null : downloadState.getNonCanceledReponseFuture();
    }
  }

  private int buildCurrentResponses(MediaDownloadProgressListener progressListener) {
    com.facebook.c.a.a_2.a(TAG, "Building current responses");

    final SQLiteDatabase db = databaseHelper.getDatabase();
    final MediaDownloadQuery query = new MediaDownloadQuery();
    final Cursor cursor = query.selectAll().query(db, DownloadsTable.PROJECTION);

    int maxQueueNumber = 0;

    // Guard the state map while it is rebuilt
    synchronized (downloadStates) {
      while (cursor.moveToNext()) {
        MediaDownloadRequest.DownloadState downloadState = MediaDownloadRequest.DownloadState.fromCursor(cursor);
        final int qid = downloadState.queueNumber;

        // Check if the media has expired
        final long createdTime = downloadState.createdTimestamp;
        final long viewTime = clock.now() - createdTime;
        // Rows created one day or more ago are failed instead of resumed. They do not count toward
        // the highest queue number. An untracked row's state is tracked first, so failRequest
        // marks it FAILED and saves it.
        if (viewTime >= TimeUnit.DAYS.toMillis(1)) {
          downloadStates.putIfAbsent(qid, downloadState);
          failRequest(
              qid,
              new MediaDownloadFailedException(
                  qid,
                  "Failed to download item: " + downloadState.handle.getHandleString())
          );
          continue;
        }

        // Update qid
        maxQueueNumber = qid > maxQueueNumber ? qid : maxQueueNumber;

        boolean isNew = !downloadStates.containsKey(qid);
        // Update local collection
        if (isNew) {
          downloadState.progressListener = progressListener;
          downloadStates.put(qid, downloadState);
        } else {
          downloadState = downloadStates.get(qid);
        }

        // A row already in the map is submitted again only if its tracked state is PENDING. New
        // rows are always submitted.
        if (isNew || downloadState.isPending()) {
          downloadState.setStatus(MediaDownloadRequest.DownloadState.PAUSED);
          updateState(downloadState);
          downloadExecutor.execute(new MediaDownloadRunnable(MediaDownloadManager.this, downloadState));
        }
      }
    }

    cursor.close();
    return maxQueueNumber;
  }

  private void applyPriority(
          final List<MediaDownloadRequest.DownloadState> ready, final MediaDownloadPriority priority) {

    // Update the underlying list and reorder the queue.
    for (MediaDownloadRequest.DownloadState iterDownloadState : ready) {
      com.facebook.c.a.a_2.b(TAG, "Updating priority qid (%d) to %d", iterDownloadState.queueNumber, priority.rank);
      iterDownloadState.priority = priority;
      updateState(iterDownloadState);
    }

    // Priorities are written first, then the queue is reordered so queued tasks follow the new
    // ranks.
    requestQueue.reorder((MediaDownloadRequest.DownloadState[]) ready.toArray(new MediaDownloadRequest.DownloadState[0]));
  }

  /**
   * Hashes or normalizes a media handle for analytics.
   */
  private static String normalizeName(String name) {
    return TextUtil.normalize(name);
  }

  public static class MediaDownloadQuery {
    private long[] ids;
    private Integer statusMask;
    private int flags;

    public MediaDownloadQuery() {
      ids = null;
      statusMask = null;
      flags = 2;
    }

    /**
     * Selects only unfinished rows: PAUSED | DOWNLOADING | PENDING = 1 | 2 | 4 = 7.
     */
    public final MediaDownloadQuery selectAll() {
      statusMask = MediaDownloadRequest.DownloadState.PAUSED
        | MediaDownloadRequest.DownloadState.DOWNLOADING
        | MediaDownloadRequest.DownloadState.PENDING;
      return this;
    }

    final Cursor query(final SQLiteDatabase db, final String[] projection) {
      final List<String> where = new ArrayList<>();
      String[] args = null;

      if (ids != null) {
        where.add(idClause(ids));
        args = toStringArray(ids);
      }

      if (statusMask != null) {
        final List<String> statusClause = new ArrayList<>();

        if ((statusMask & MediaDownloadRequest.DownloadState.PAUSED) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.PAUSED));
        }

        if ((statusMask & MediaDownloadRequest.DownloadState.DOWNLOADING) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.DOWNLOADING));
        }

        if ((statusMask & MediaDownloadRequest.DownloadState.PENDING) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.PENDING));
        }

        if ((statusMask & MediaDownloadRequest.DownloadState.CANCELED) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.CANCELED));
        }

        if ((statusMask & MediaDownloadRequest.DownloadState.SUCCESSFUL) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.SUCCESSFUL));
        }

        if ((statusMask & MediaDownloadRequest.DownloadState.FAILED) != 0) {
          statusClause.add(statusClause("=", MediaDownloadRequest.DownloadState.FAILED));
        }

        where.add(com.facebook.common.util.Strings.join(" OR ", statusClause));
      }

      return db.query("downloads", projection,
        com.facebook.common.util.Strings.join(" AND ", where), args, null, null, null);
    }

    private static String statusClause(final String operator, final int value) {
      // Builds an equality test on the status column with the value quoted. For example, ("=", 2)
      // gives "status='2'".
      return Downloads.Ephemeral.STATUS + operator + "'" + value + "'";
    }

    /**
     * Builds one placeholder per id, such as "(_id = ? OR _id = ? )" for two ids. toStringArray
     * supplies the matching arguments in the same order.
     */
    private static String idClause(final long[] ids) {
      final StringBuilder where = new StringBuilder();
      where.append("(");
      for (int i = 0; i < ids.length; ++i) {
        if (i > 0) {
          where.append("OR ");
        }
        where.append(idPlaceholder());
      }
      where.append(")");
      return where.toString();
    }

    private static String[] toStringArray(final long[] numbers) {
      final String[] strings = new String[numbers.length];
      for (int i = 0; i < numbers.length; ++i) {
        strings[i] = Long.toString(numbers[i]);
      }
      return strings;
    }

    private static String idPlaceholder() {
      return BaseColumns._ID + " = ? ";
    }
  }
}
