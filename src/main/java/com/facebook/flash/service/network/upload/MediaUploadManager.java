/*
 * Tracks media uploads by integer queue number, keeping each UploadState in an in-memory map and
 * mirroring it to the "uploads" SQLite table. initialize must finish before enqueue or
 * getUploadFuture proceed; it reloads stored rows through restoreUploads, which expires rows older
 * than 72 hours, restarts unfinished ones and seeds the id counter from the highest queue number
 * it keeps. enqueue assigns queue numbers on the caller's thread, then on the background executor
 * inserts rows and hands UploadTasks to a thread pool whose work queue is the UploadTaskQueue
 * dispatcher. A network listener reruns restoreUploads whenever the device is connected, and
 * clearUserData moves unfinished uploads to state 32 before emptying the map.
 */
package com.facebook.flash.service.network.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.auth.cleanup.UserDataCleaner;
import com.facebook.common.time.Clock;
import com.facebook.debug.log.Logger;
import com.facebook.request.ExecutorRequestHandler;
import com.facebook.request.RequestHandler;
import com.facebook.flash.analytics.AnalyticsEvents;
import com.facebook.flash.analytics.AnalyticsLogger;
import com.facebook.flash.analytics.MediaEventLogger;
import com.facebook.flash.app.annotations.BackgroundExecutor;
import com.facebook.flash.app.cache.CacheStore;
import com.facebook.flash.common.FileKeys;
import com.facebook.flash.common.FlashSettings;
import com.facebook.flash.service.db.DatabaseHelper;
import com.facebook.flash.service.db.DatabaseSchema;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.flash.service.network.upload.method.OkHttpRequestExecutor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

@Singleton
public class MediaUploadManager implements UserDataCleaner {
  static final String TAG = MediaUploadManager.class.getSimpleName();

  /**
   * Declared before executor because field initializers run in order, and the pool below takes
   * this object as its work queue; updatePriority also reorders waiting tasks through it.
   */
  final UploadTaskQueue dispatcher = new UploadTaskQueue(this, (byte) 0);

  /**
   * Registered only after initialization completes; on each connectivity change it rescans the
   * table with no listener attached.
   */
  private final NetworkState.Listener networkListener =
      new NetworkState.Listener() {
        @Override
        public final void onNetworkChanged(boolean network) {
          // With a null state only the first branch of getBlockReason applies, so this is 0
          // whenever any network is connected and the wifi-only rule is not checked.
          int blockReason =
              getBlockReason(null);
          if (blockReason == 0) {
            restoreUploads(null);
          }
        }
      };

  /**
   * Keyed by queue number; besides the map's own thread safety, compound read-then-act steps lock
   * on the map object itself.
   */
  private final Map<Integer, UploadState> uploadStates =
      new ConcurrentHashMap<Integer, UploadState>();

  /**
   * Keeps one core thread and allows up to one thread per available processor, with threads above
   * the core count ending after one idle minute.
   */
  ExecutorService executor =
      new ThreadPoolExecutor(
          1,
          Runtime.getRuntime().availableProcessors(),
          1,
          TimeUnit.MINUTES,
          dispatcher);
  /**
   * Runs initialization, database writes and the follow-up work of enqueue and updatePriority off
   * the caller's thread.
   */
  private final ExecutorService serviceExecutor;
  private final Clock clock;
  private final NetworkState networkState;
  // mutable state
  private AtomicInteger nextId;
  final ObjectMapper objectMapper;
  final RequestHandler requestExecutor;
  final AnalyticsLogger analytics;
  final MediaEventLogger mediaLogger;
  final DownloadDiskCacheManager downloadCacheManager;
  final CacheStore cacheStore;

  /**
   * Set to true only inside synchronized(this); the unlocked checks in initialize, enqueue and
   * getUploadFuture are fast paths, and the locked recheck decides.
   */
  private boolean initialized = false;
  private final DatabaseHelper databaseHelper;
  private final MediaCache mediaCache;
  private final FlashSettings appSettings;

  // Retrieve dependencies
  public MediaUploadManager(
      @BackgroundExecutor ExecutorService serviceExecutor,
      Clock clock,
      NetworkState networkState,
      OkHttpRequestExecutor okHttpRequestExecutor,
      DatabaseHelper databaseHelper,
      MediaCache mediaCache,
      ObjectMapper objectMapper,
      FlashSettings appSettings,
      AnalyticsLogger analytics,
      MediaEventLogger mediaLogger,
      DownloadDiskCacheManager cacheManager,
      CacheStore cacheStore) {
    this.serviceExecutor = serviceExecutor;
    this.clock = clock;
    this.networkState = networkState;
    this.databaseHelper = databaseHelper;
    this.mediaCache = mediaCache;
    this.objectMapper = objectMapper;
    // The OkHttp executor is used only through this wrapper.
    this.requestExecutor = new ExecutorRequestHandler(okHttpRequestExecutor);
    this.appSettings = appSettings;
    this.analytics = analytics;
    this.mediaLogger = mediaLogger;
    this.downloadCacheManager = cacheManager;
    this.cacheStore = cacheStore;
  }

  // Same as the constructor above; the last argument is ignored.
  public MediaUploadManager(
      @BackgroundExecutor ExecutorService serviceExecutor,
      Clock clock,
      NetworkState networkState,
      OkHttpRequestExecutor okHttpRequestExecutor,
      DatabaseHelper databaseHelper,
      MediaCache mediaCache,
      ObjectMapper objectMapper,
      FlashSettings appSettings,
      AnalyticsLogger analytics,
      MediaEventLogger mediaLogger,
      DownloadDiskCacheManager cacheManager,
      CacheStore cacheStore,
      byte unused) {
    // The auto provider builds the manager through this overload, passing zero as the extra byte.
    this(
        serviceExecutor,
        clock,
        networkState,
        okHttpRequestExecutor,
        databaseHelper,
        mediaCache,
        objectMapper,
        appSettings,
        analytics,
        mediaLogger,
        cacheManager,
        cacheStore);
  }

  /**
   * Double-checked start: the outer test skips the lock once done, and the inner test stops a
   * thread that waited on the lock from restoring a second time, so only the thread that ran the
   * restore adds the network listener.
   */
  public final void initialize(MediaUploadProgressListener mediaUploadListener) {
    if (!initialized) {
      synchronized (this) {
        if (initialized) {
          return;
        }

        // Starts at -1 so that if restoreUploads throws, the id counter starts at 0; on success
        // restoreUploads returns at least 0, so an empty table gives a counter of 1, and stored
        // numbers 3 and 7 give 8.
        int maxQueueNumber = -1;
        try {
          maxQueueNumber =
              restoreUploads(mediaUploadListener);
        } catch (RuntimeException exception) {
          Logger.warn(TAG, "Error building current responses", exception);
        } finally {
          // In finally so that a failed restore still marks the manager initialized and wakes
          // waiters; otherwise awaitInitialized would wait forever.
          nextId = new AtomicInteger(maxQueueNumber + 1);
          initialized = true;
          notifyAll();
        }
      }

      networkState.addListener(networkListener);
    }
  }

  /**
   * Submits initialize(null) to the background executor and then blocks on this monitor until the
   * flag is set; if another thread is already initializing, the submitted task finds the flag and
   * returns. Interrupts are swallowed, so the wait ends only on initialization. States restored by
   * this path get no listener.
   */
  private void awaitInitialized() {
    serviceExecutor.submit(
        new Runnable() {
          @Override
          public final void run() {
            initialize(null);
          }
        });
    synchronized (this) {
      while (!initialized) {
        try {
          wait();
        } catch (InterruptedException e) {
          // keep waiting
        }
      }
    }
  }

  /**
   * Returns a snapshot copy, so later map changes are not seen by the caller and the caller cannot
   * change the map.
   */
  public ImmutableMap<Integer, UploadState> getUploadStates() {
    return ImmutableMap.copyOf(uploadStates);
  }

  /**
   * Stored rows are kept and only marked, while the map is emptied; afterwards findFuture returns
   * null, so getUploadFuture hands back an immediately failed future for any earlier queue number.
   */
  @Override
  public final void clearUserData() {
    cancelPending();
    clearStates();
  }

  private void cancelPending() {
    for (UploadState state : uploadStates.values()) {
      if (state != null) {
        if (!state.isFinished()) {
          // Unfinished uploads are moved to state 32 and stored before the map is cleared, so
          // running tasks and later restores see the change.
          state.transitionTo(32);
          updateState(state);
        }
      }
    }
  }

  private void clearStates() {
    uploadStates.clear();
  }

  /**
   * Inserts the given state into the uploads table, setting its created and updated times.
   *
   * @param state state to insert
   * @return row id of the inserted state
   */
  private synchronized long insertState(UploadState state) {
    SQLiteDatabase sqldb = databaseHelper.getDatabase();
    sqldb.beginTransaction();
    long transactionId;
    try {
      // Created and updated times get the same instant, which is what restoreUploads measures the
      // 72-hour age from.
      state.createdTime = state.updatedTime = clock.now();
      // SQLiteDatabase.insert returns -1 on failure, which enqueue detects through a negative
      // dbId.
      transactionId = sqldb.insert(
          "uploads",
          null,
          state.toContentValues());
      sqldb.setTransactionSuccessful();
    } finally {
      sqldb.endTransaction();
    }
    return transactionId;
  }

  /**
   * Writes the whole state over the row whose id equals dbId after stamping updatedTime, and
   * returns how many rows changed, 0 when no row has that id.
   */
  private synchronized int updateState(UploadState state) {
    SQLiteDatabase sqldb = databaseHelper.getDatabase();
    int changeCount;
    sqldb.beginTransaction();
    try {
      state.updatedTime = clock.now();
      changeCount = sqldb.update("uploads",
          state.toContentValues(),
          UploadQuery.whereRowId(),
          new String[]{String.valueOf(state.dbId)});
      sqldb.setTransactionSuccessful();
    } finally {
      sqldb.endTransaction();
    }
    return changeCount;
  }

  /**
   * Blocks until initialized, then returns the tracked state's own future; once the queue number
   * is unknown or its state has left the map, the caller gets an already failed future carrying
   * that number.
   */
  public final ListenableFuture<MediaUploadResponse> getUploadFuture(
      int queueNumber) {
    // initialize if not done yet
    if (!initialized) {
      awaitInitialized();
    }
    ListenableFuture<MediaUploadResponse>
        future = findFuture(queueNumber);

    // we still have no future, must have been canceled or failed.
    if (future == null) {
      return Futures.immediateFailedFuture(
          new MediaUploadFailedException(queueNumber,
              "Upload not scheduled or failed."));
    }

    return future;
  }

  /**
   * Returns null for an untracked queue number, otherwise the key FileKeys derives from the
   * state's file path.
   */
  public final String getUploadKey(int queueNumber) {
    synchronized (uploadStates) {
      UploadState state = uploadStates.get(queueNumber);
      if (state == null) {
        return null;
      }
      return getFileKey(state.filePath);
    }
  }

  /**
   * Returns one queue number per file, in file order. The numbers and map entries exist when this
   * returns, but database rows and upload tasks are created later on the background executor.
   */
  public final int[] enqueue(
      MediaUploadRequest request,
      MediaUploadProgressListener mediaUploadListener) {
    // initialize if not done yet
    if (!initialized) {
      Logger.info(TAG, "Media uploader not initialized, doing it now");
      awaitInitialized();
    }

    final UploadState[] states = request.states;
    final File[] files = request.files;
    final int[] queueNumbers = new int[files.length];
    // Add each of the request files to the upload queue.
    for (int i = 0; i < files.length; i++) {
      final UploadState state = states[i];
      state.listener = mediaUploadListener;
      state.mediaSources = request.mediaSources;
      state.account = request.account;
      state.ownerId = request.ownerId;
      state.ids = request.ids;
      state.allowRetry = request.allowRetry;
      state.preferCache = request.preferCache;
      state.uploadedBytes = 0;
      // File.length returns 0 for a file that does not exist, so such a file is queued with zero
      // total bytes.
      state.totalBytes = files[i].length();
      state.filePath = files[i].getAbsolutePath();

      // check if we have a state for the file already.
      for (UploadState existingUploadState : uploadStates.values()) {
        if (existingUploadState.equals(state)) {
          int id = existingUploadState.queueNumber;
          // update priority of existing state
          updatePriority(new int[]{id}, request.priority);
          queueNumbers[i] = id;
          break;
        }
      }
      // The array starts zero-filled, so a nonzero slot means the scan found an existing upload.
      if (queueNumbers[i] != 0) {
        // already enqueued under an existing queue number
      } else {
        // get a new id, put the state in the map and enqueue
        int queueNumber = nextId.getAndIncrement();
        queueNumbers[i] = queueNumber;
        state.queueNumber = queueNumber;
        // Put in the map before the database insert so getUploadFuture can find the future right
        // away.
        uploadStates.put(queueNumber, state);
      }
    }

    // Insert requests in the database and start uploads.
    serviceExecutor.execute(
        new Runnable() {
          @Override
          public final void run() {
            // reserve the slots in the database and enqueue
            for (int i = 0; i < states.length; i++) {
              UploadState state = states[i];
              // A state that matched an existing upload was never given a queue number here, so it
              // differs from queueNumbers[i], which holds the existing id, and gets no row or
              // task; only states that received a new number go on.
              if (i < queueNumbers.length && state.queueNumber != queueNumbers[i]) {
                // already tracked under an existing queue number
                continue;
              }
              // save the state in database and get its row id
              state.dbId = insertState(
                  state);
              String fileId = getFileKey(state.filePath);
              analytics.log(
                  AnalyticsEvents.UPLOAD_QUEUED,
                  ImmutableMap.builder().put("id", fileId).build());
              mediaLogger.logUploadQueued(
                  fileId,
                  state.account,
                  state.mediaSources,
                  state.totalBytes);
              // A negative row id means the insert failed; the upload then never runs, its future
              // fails and the listener gets reason 3, while the state stays in the map.
              if (state.dbId >= 0) {
                executor.execute(
                    new UploadTask(
                        MediaUploadManager
                            .this,
                        state));
              } else {
                MediaUploadFailedException exception =
                    new MediaUploadFailedException(
                        state.queueNumber, "Error inserting state");
                SettableFuture<MediaUploadResponse>
                    future =
                    findFuture(state.queueNumber);
                future.setException(exception);
                analytics.log(
                    AnalyticsEvents.UPLOAD_FAILED,
                    ImmutableMap.builder().put("id", fileId).build());
                mediaLogger.logUploadFailed(
                    fileId, state.uploadedBytes);
                if (state.listener != null) {
                  state.listener.onFailed(
                      3,
                      exception);
                }
              }
            }
          }
        });

    return queueNumbers;
  }

  private void failUpload(int queueNumber, Throwable throwable) {
    synchronized (uploadStates) {
      UploadState state = uploadStates.get(queueNumber);
      if (state != null && state.transitionTo(16)) {
        state.stopReason = 2;
        updateState(state);
        String fileId = getFileKey(state.filePath);
        analytics.log(
            AnalyticsEvents.UPLOAD_FAILED,
            ImmutableMap
                .of(
                    "id",
                    fileId,
                    "exception",
                    throwable.toString(),
                    "reason",
                    Integer.toString(
                        2)));
        mediaLogger.logUploadFailed(fileId, state.uploadedBytes);
        if (state.listener != null) {
          state.listener.onFailed(
              2,
              throwable);
        }
      }

      SettableFuture<MediaUploadResponse>
          future = findFuture(queueNumber);
      if (future != null) {
        future.setException(throwable);
        uploadStates.remove(queueNumber);
      }
    }
  }

  /**
   * Returns 0 when the upload may proceed, 2 when there is no connection, and 3 when only mobile
   * data is up for an upload below NORMAL priority with mobile data disallowed. For example, a LOW
   * upload (level 1) on cellular with mobile data off fails the first test, finds no wifi but a
   * connection, and gets 3; a NORMAL upload (level 2) passes the first test and needs only a
   * connection.
   */
  private int getBlockReason(
      UploadState state) {
    if (state == null
        || state.priority.level >= MediaUploadPriority.NORMAL
        .level
        || appSettings.isMobileDataAllowed()) {
      if (!NetworkState.isConnected()) {
        return 2; // no network
      }
    } else if (!NetworkState.isWifiConnected()) {
      return NetworkState.isConnected()
          ? 3 // waiting for wifi
          : 2; // no network
    }
    return 0;
  }

  /**
   * Restores the uploads stored in the database and returns the highest queue number found.
   */
  private int restoreUploads(MediaUploadProgressListener mediaUploadListener) {
    // we need to read the whole upload table and recover the current state
    int maxQueueNumber = 0;

    // Reads every row of the uploads table; the cursor is closed after the scan.
    final UploadQuery getUploadQuery = new UploadQuery();
    final Cursor cursor = getUploadQuery.selectAll()
        .query(databaseHelper.getDatabase(), DatabaseSchema.UPLOAD_COLUMNS);

    // The map lock is held for the whole scan, so findFuture, getUploadKey and failUpload wait
    // until restore is done.
    synchronized (uploadStates) {
      while (cursor.moveToNext()) {
        UploadState state = UploadState.fromCursor(cursor);
        int queueNumber = state.queueNumber;
        // 72 * 60 * 60 * 1000 = 259,200,000 ms, i.e. 72 hours since insertion. Expired rows are
        // never put in the map and do not count toward the returned maximum.
        if (clock.now() - state.createdTime >= 72 * 60 * 60 * 1000) {
          // its far too old of an upload
          if (state.transitionTo(16)) {
            state.stopReason =
                1;
            updateState(state);
            String fileId = getFileKey(state.filePath);
            analytics.log(
                AnalyticsEvents.UPLOAD_FAILED,
                ImmutableMap.builder().put("id", fileId).build());
            mediaLogger.logUploadFailed(fileId, state.uploadedBytes);
            if (state.listener != null) {
              state.listener.onFailed(
                  1,
                  new MediaUploadFailedException(
                      state.queueNumber,
                      "Duration exceeded"));
            }
          }

          continue;
        }

        // Keep track of the max queueNumber
        if (queueNumber > maxQueueNumber) {
          maxQueueNumber = queueNumber;
        }

        // register callback if needs be
        final UploadState tracked = uploadStates.get(queueNumber);
        final boolean newlyEnqueued = tracked == null;
        // States already tracked keep their listener and map entry; the tracked object is used
        // instead of the freshly read row object.
        if (newlyEnqueued) {
          state.listener = mediaUploadListener;
          uploadStates.put(queueNumber, state);
        } else {
          state = tracked;
        }

        // newly restored or interrupted midway: reset the state for this file
        // and try it again
        if ((newlyEnqueued && !state.isFinished()) || state.wasInterrupted()) {
          state.transitionTo(1);
          updateState(state);

          executor.execute(
              new UploadTask(
                  MediaUploadManager.this, state));
        }
      }
    }

    cursor.close();

    return maxQueueNumber;
  }

  /**
   * Only queueNumbers[0] is read, and queue number 0 is ignored; enqueue always passes a
   * one-element array. Unknown numbers are logged and skipped, and unchanged priorities are
   * skipped.
   */
  private void updatePriority(int[] queueNumbers,
                              MediaUploadPriority priority) {
    final List<UploadState> updatedStates = new ArrayList<UploadState>();
    for (int i = 0; i <= 0; i++) {
      int queueNumber = queueNumbers[0];
      if (queueNumber != 0) {
        final UploadState state = uploadStates.get(queueNumber);

        if (state == null) {
          Logger.warn(
              TAG,
              "Update priority requested for invalid request (%d)",
              queueNumber);
          continue;
        }

        if (state.priority == priority) {
          continue;
        }

        state.priority = priority;
        updatedStates.add(state);
      }
    }

    // Changed states are written to the table before the dispatcher reorders them; the task is
    // submitted even when nothing changed.
    serviceExecutor.execute(
        new Runnable() {
          @Override
          public final void run() {
            for (UploadState state : updatedStates) {
              updateState(state);
            }

            dispatcher.reprioritize(
                updatedStates.toArray(new UploadState[0]));
          }
        });
  }

  private static String getFileKey(String path) {
    return FileKeys.fromPath(path);
  }

  /**
   * Builds a table with a header, one line per tracked state from UploadState.toString, and a
   * closing rule.
   */
  @Override
  public String toString() {
    StringBuilder sb =
        new StringBuilder("--- UPLOADS ---\n");
    sb.append("id\tqid\tpri\tdBytes\ttBytes\tstatus\treason\n");
    for (UploadState state : uploadStates.values()) {
      sb.append(state.toString() + "\n");
    }

    sb.append("-----------------");
    return sb.toString();
  }

  /**
   * Returns null for an untracked queue number; it locks the map like the other lookups so that it
   * does not interleave with restore or failUpload.
   */
  private SettableFuture<MediaUploadResponse> findFuture(
      int queueNumber) {
    synchronized (uploadStates) {
      UploadState state = uploadStates.get(queueNumber);
      if (state == null) {
        return null;
      }
      return state.future;
    }
  }
}
