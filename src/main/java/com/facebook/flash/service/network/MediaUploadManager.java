/*
 * Coordinates media uploads as a singleton. initialize reads the non-terminal rows of the uploads
 * table into uploadStates, keyed by queue number, and starts an UploadTask for each on the upload
 * executor. enqueue assigns fresh queue numbers, reuses the number of an equal upload it already
 * holds, and leaves saving to a MediaUploadInsertTask on the background executor. Callers get
 * results through the per-upload futures from getResponse. enqueue and getResponse first wait for
 * initialization if it has not run, and network changes rerun the restore step.
 */
package com.facebook.flash.service.network;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.UploadAnalytics;
import com.facebook.flash.app.qualifiers.BackgroundExecutor;
import com.facebook.flash.common.DebugLog;
import com.facebook.flash.common.FileKeys;
import com.facebook.flash.common.UploadSettings;
import com.facebook.flash.service.database.UploadDatabaseHelper;
import com.facebook.flash.service.database.UploadsTable;
import com.facebook.flash.service.network.upload.OkHttpRequestExecutor;
import com.facebook.http.HttpExecutor;
import com.facebook.http.WrappedHttpExecutor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

@javax.inject.Singleton
public class MediaUploadManager {
  static final String TAG = MediaUploadManager.class.getSimpleName();

  final ObjectMapper objectMapper;
  final MediaCache mediaCache;
  final HttpExecutor httpExecutor;
  final UploadAnalytics analytics;
  private final com.facebook.common.time.Clock clock;
  private final ExecutorService backgroundExecutor;
  private final NetworkState networkState;
  /**
   * Registered only at the end of initialize, so network changes before that restart nothing.
   */
  private final NetworkState$Listener networkListener = new MediaUploadNetworkListener(this);
  /**
   * Serves as the executor's work queue and also receives priority changes from
   * MediaUploadPriorityTask.
   */
  final UploadTaskQueue updater = new UploadTaskQueue(this, (byte) 0);
  final ExecutorService executor =
      new MediaUploadExecutor(this, Runtime.getRuntime().availableProcessors(),
          TimeUnit.MINUTES, updater);
  private final UploadDatabaseHelper databaseHelper;

  /**
   * Created in initialize as one past the highest restored queue number. It is null until then,
   * which is why enqueue waits for initialization first.
   */
  private AtomicInteger queueNumbers;
  /**
   * Guarded by synchronizing on the map itself in enqueue, getUploadResponse and
   * buildCurrentResponses.
   */
  private final Map<Integer, MediaUploadManager$MediaUploadRequest$UploadState> uploadStates = new HashMap();
  /**
   * Read without the lock as a fast path; initialize checks it again under the lock before doing
   * any work.
   */
  private boolean initialized = false;

  public MediaUploadManager(@BackgroundExecutor ExecutorService backgroundExecutor,
      com.facebook.common.time.Clock clock,
      NetworkState networkState, OkHttpRequestExecutor httpExecutor, UploadDatabaseHelper dbHelper,
      MediaCache mediaCache, ObjectMapper objectMapper, UploadAnalytics analytics) {
    this.backgroundExecutor = backgroundExecutor;
    this.clock = clock;
    this.networkState = networkState;
    this.databaseHelper = dbHelper;
    this.mediaCache = mediaCache;
    this.objectMapper = objectMapper;
    this.httpExecutor = new WrappedHttpExecutor(httpExecutor);
    this.analytics = analytics;
  }

  /**
   * Loads the stored uploads and restarts the ones still pending, then
   * starts listening for network changes. Later calls return at once.
   */
  public final void initialize(
      MediaUploadManager$MediaUploadProgressListener progressListener) {
    if (initialized) {
      return;
    }

    synchronized(this) {
      if (initialized) {
        return;
      }
      // Example: restored queue numbers 3 and 7 make the counter start at 8. If restoring throws,
      // queueNumber stays -1 and the counter starts at 0.
      int queueNumber = -1;
      try {
        queueNumber = buildCurrentResponses(progressListener);
      } catch (RuntimeException e) {
        Logger.error(TAG, "Error building current responses", e);
      } finally {
        queueNumbers = new AtomicInteger(queueNumber + 1);
        initialized = true;
        notifyAll();
      }
    }
    networkState.addListener(networkListener);
  }

  /**
   * Hands initialize to the background executor, then blocks the calling thread until it has
   * finished.
   */
  private void awaitInitialization() {
    backgroundExecutor.submit(new MediaUploadStartTask(this));
    synchronized(this) {
      // the initialization method will notifyAll when the value
      // is set, the while accounts for spurious wakeups
      while (!initialized) {
        // An interrupt is swallowed and the loop waits again, so this method returns only after
        // initialization.
        try {
          wait();
        } catch (InterruptedException e) { }
      }
    }
  }

  public ImmutableMap<Integer, MediaUploadManager$MediaUploadRequest$UploadState> getUploadStates() {
    // Returns an immutable snapshot, so later enqueues do not show up in the returned map.
    return ImmutableMap.copyOf(uploadStates);
  }

  /**
   * Returns one queue number per file, in file order. Example: for files a and b, where b equals
   * an upload already queued as 5, the result is {n, 5}. Here n is the next counter value, and
   * upload 5 takes this request's priority.
   */
  public final int[] enqueue(MediaUploadManager$MediaUploadRequest request,
      MediaUploadManager$MediaUploadProgressListener progressListener) {
    if (!initialized) {
      Logger.warn(TAG, "Media uploader not initialized, doing it now");
      awaitInitialization();
    }
    MediaUploadManager$MediaUploadRequest$UploadState[] requestStates = request.states;
    File[] requestFiles = request.files;
    int[] queueNumbers = new int[requestFiles.length];
    for (int i = 0; i < requestFiles.length; i++) {
      MediaUploadManager$MediaUploadRequest$UploadState uploadState = requestStates[i];
      uploadState.progressListener = progressListener;
      uploadState.channels = request.channels;
      uploadState.mediaType = request.mediaType;
      uploadState.senderId = request.senderId;
      uploadState.recipientIds = request.recipientIds;
      uploadState.uploadedBytes = 0;
      uploadState.totalSizeBytes = requestFiles[i].length();
      uploadState.localFilepath = requestFiles[i].getAbsolutePath();

      // only enqueue new uploads to the uploadStates queue
      // i.e. the case where this queue contains the request already
      synchronized(uploadStates) {
      // The scan and the put into uploadStates happen under one lock, so two concurrent enqueues
      // of the same file cannot both miss each other.
      for (MediaUploadManager$MediaUploadRequest$UploadState prevUploadState : uploadStates.values()) {
        if (prevUploadState.equals(uploadState)) {
          int oldQueueNumber = prevUploadState.queueNumber;
          updatePriority(new int[] { oldQueueNumber }, request.priority);
          queueNumbers[i] = oldQueueNumber;
          break;
        }
      }
      // A zero entry means no equal upload was found, since a match stores its queue number here.
      if (queueNumbers[i] != 0) {
        DebugLog.log(TAG, "Found duplicate request, returning old queue number: %d",
            queueNumbers[i]);
        continue;
      } else {
        queueNumbers[i] = this.queueNumbers.getAndIncrement();
        uploadState.queueNumber = queueNumbers[i];
        uploadStates.put(queueNumbers[i], uploadState);
      }
      }
    }
    // The whole states array goes to the insert task, which writes the rows and then starts the
    // uploads.
    backgroundExecutor.execute(new MediaUploadInsertTask(this, requestStates));
    return queueNumbers;
  }

  /**
   * Compute a reason for why an upload is paused based on the state of network.
   * Returns 0 when not paused, 2 without any connection and 3 for a low
   * priority upload that is not on wifi.
   */
  static int pauseReason(MediaUploadManager$MediaUploadRequest$UploadState uploadState) {
    // A null state, a priority of NORMAL or above, or a disabled wifi requirement reduces the
    // check to connectivity alone. Otherwise a LOW upload on mobile data gets 3 and one on wifi
    // gets 0.
    if (uploadState == null ||
        (uploadState.priority.value >= MediaUploadManager$MediaUploadPriority.NORMAL.value) ||
        UploadSettings.isWifiRequirementDisabled()) {
      return !NetworkState.isConnected() ? 2
        : 0;
    }
    return NetworkState.isOnWifi() ? 0 :
      NetworkState.isConnected()  ?
        3 :
        2;
  }

  /**
   * Inserts this upload into the db so that it can be retried later on.
   */
  final synchronized long insertUpload(MediaUploadManager$MediaUploadRequest$UploadState uploadState) {
    // Synchronized on the manager, so inserts and updates never interleave.
    SQLiteDatabase db = databaseHelper.getDatabase();
    db.beginTransaction();
    try {
      // The created and last-modified times are set to the same instant before the values are
      // built, so the stored row carries them.
      uploadState.lastModifiedTimestamp = uploadState.createdTimestamp = clock.now();
      long uploadid = db.insert(MediaUploadManager$Uploads.TABLE,
          null,
          uploadState.toContentValues());
      db.setTransactionSuccessful();
      // The row id, or -1 if the insert failed; MediaUploadInsertTask checks for a negative value.
      return uploadid;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Updates an existing upload in the db so that it can be retried later on.
   *
   * Returns the number of rows updated. (Should be 1).
   */
  final synchronized int updateUpload(MediaUploadManager$MediaUploadRequest$UploadState uploadState) {
    SQLiteDatabase db = databaseHelper.getDatabase();
    db.beginTransaction();
    try {
      // Only the last-modified time is refreshed, and the row is matched by id through the "_id =
      // ?" placeholder.
      uploadState.lastModifiedTimestamp = clock.now();
      int numRowsUpdated = db.update(MediaUploadManager$Uploads.TABLE,
          uploadState.toContentValues(),
          MediaUploadManager$MediaUploadQuery.idPlaceholder(),
          new String[] { String.valueOf(uploadState.id) });
      db.setTransactionSuccessful();
      return numRowsUpdated;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the future of the upload with the given queue number, or a
   * failed future if no such upload is known.
   */
  public final ListenableFuture<MediaUploadManager$MediaUploadResponse> getResponse(int queueNumber) {
    // The lookup happens after initialization is awaited, so uploads restored during that wait
    // are returned by this call.
    if (!initialized) {
      awaitInitialization();
    }
    ListenableFuture<MediaUploadManager$MediaUploadResponse> responseFuture = getUploadResponse(queueNumber);
    // The failed future carries a MediaUploadFailedException with the requested queue number.
    return responseFuture == null ?
        Futures.immediateFailedFuture(new MediaUploadManager$MediaUploadFailedException(queueNumber, "Upload not scheduled or failed."))
        : responseFuture;
  }

  @Override
  public String toString() {
    StringBuilder string = new StringBuilder();
    string.append("--- UPLOADS ---\n");
    string.append("id\tqid\tpri\tdBytes\ttBytes\tstatus\treason\n");
    for (MediaUploadManager$MediaUploadRequest$UploadState uploadState : uploadStates.values()) {
      string.append(uploadState.toString() + "\n");
    }
    string.append("-----------------");

    return string.toString();
  }

  /**
   * Returns the queueNumber's future for an upload.
   */
  public final SettableFuture<MediaUploadManager$MediaUploadResponse> getUploadResponse(int queueNumber) {
    // Returns null rather than failing; getResponse turns null into a failed future.
    synchronized(uploadStates) {
      MediaUploadManager$MediaUploadRequest$UploadState uploadState = uploadStates.get(queueNumber);
      if (uploadState == null) {
        return null;
      }

      return uploadState.response;
    }
  }

  /**
   * Builds the response futures for ongoing uploads.
   */
  int buildCurrentResponses(MediaUploadManager$MediaUploadProgressListener progressListener) {
    // Also runs from the network listener with a null listener while uploads may be active, so
    // some rows may already be held in uploadStates.
    Logger.debug(TAG, "Building current responses");
    // The returned value is the highest queue number among the kept rows, or 0 if there are none.
    int queueNumber = 0;
    SQLiteDatabase db = databaseHelper.getDatabase();
    Cursor uploadCursor = new MediaUploadManager$MediaUploadQuery()
        .withDefaultStatuses()
        .query(db, UploadsTable.ALL_COLUMNS);
    synchronized(uploadStates) {
      while(uploadCursor.moveToNext()) {
        MediaUploadManager$MediaUploadRequest$UploadState uploadState =
            MediaUploadManager$MediaUploadRequest$UploadState.fromCursor(uploadCursor);

        int uploadQueueNumber = uploadState.queueNumber;
        // uploads created three days ago or earlier are dropped
        if (clock.now() - uploadState.createdTimestamp >= 259200000L) {
          if (uploadState.transitionTo(16)) {
            uploadState.reason = 1;
            updateUpload(uploadState);
            analytics.logUploadAbandoned(fileKey(uploadState.localFilepath), uploadState.uploadedBytes);
          }
          continue;
        }

        // Expired rows are skipped before this point, so their queue numbers do not count toward
        // the returned maximum.
        queueNumber = uploadQueueNumber > queueNumber ?
            uploadQueueNumber : queueNumber;
        // A queue number that is not yet in memory means the row comes only from storage. A number
        // already present keeps its existing object in the map.
        boolean wasStateRestored = !uploadStates.containsKey(uploadQueueNumber);
        if (wasStateRestored) {
          uploadState.progressListener = progressListener;
          uploadStates.put(uploadQueueNumber, uploadState);
        }
        // New rows are always restarted, while rows already held are restarted only when their
        // stored status is 4. The state is set back to 1 and saved before the task is queued.
        if (wasStateRestored || uploadState.isUploading()) {
          uploadState.transitionTo(1);
          updateUpload(uploadState);
          executor.execute(new UploadTask(this, uploadState));
        }
      }
    }
    uploadCursor.close();
    return queueNumber;
  }

  /**
   * Changes the in-memory priority now. The database write happens later in
   * MediaUploadPriorityTask, which is scheduled even when nothing changed.
   */
  private void updatePriority(int[] queueNumbers, MediaUploadManager$MediaUploadPriority newPriority) {
    List<MediaUploadManager$MediaUploadRequest$UploadState> uploadStateUpdates =
        new ArrayList<MediaUploadManager$MediaUploadRequest$UploadState>();
    // Only index 0 is read, which fits enqueue's one-element array. A queue number of 0, an
    // unknown number or an unchanged priority is skipped.
    for(int i = 0; i <= 0; i++) {
      if(queueNumbers[i] == 0) {
        continue;
      }
      MediaUploadManager$MediaUploadRequest$UploadState oldUploadState = uploadStates.get(queueNumbers[i]);
      if(oldUploadState == null) {
        Logger.warn(TAG, "Update priority requested for invalid request (%d)", queueNumbers[i]);
        continue;
      }
      if(oldUploadState.priority == newPriority) {
        continue;
      }
      oldUploadState.priority = newPriority;
      uploadStateUpdates.add(oldUploadState);
    }
    backgroundExecutor.execute(new MediaUploadPriorityTask(this, uploadStateUpdates));
  }

  /**
   * Key under which analytics records a file, derived from its path by FileKeys.
   */
  static String fileKey(String localFilepath) {
    return FileKeys.forPath(localFilepath);
  }

}
