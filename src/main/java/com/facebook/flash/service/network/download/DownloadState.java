/*
 * Holds one download's mutable record: its media handle and channel, queue position, progress,
 * file path, status and priority. toContentValues and fromCursor map it to and from a database row
 * using the same column names. Equality uses only the handle and channel, so two records for the
 * same media on the same channel compare equal whatever their progress. setStatus never moves away
 * from a terminal status, and in debug builds it checks each move against the transition table. A
 * deferred flag, refreshed from status and priority, marks a running lower-priority download as
 * one that can be paused.
 */
package com.facebook.flash.service.network.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.facebook.common.build.BuildConstants;
import com.facebook.common.util.Strings;
import com.facebook.debug.log.Logger;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.service.network.MediaHandle;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadState {


  public final MediaHandle mediaHandle;
  public final Channel2 channel;
  public int queueNumber;
  public long createdTimestamp;
  public long lastModifiedTimestamp;
  public MediaDownloadPriority priority;
  public long totalSizeBytes;
  public long downloadedBytes;
  public String mimeType;
  public RetryBackoff downloadOptions;
  public MediaDownloadProgressListener progressListener;
  public String localFilepath;
  public int reason;
  public int preferredHeight;
  public int preferredWidth;
  /**
   * Status codes seen in this package: 1 is initial, onStarted sets 2, onFailed sets 4,
   * onCancelled sets 8 and onSucceeded sets 32; 8, 16 and 32 are terminal.
   */
  int status;

  /**
   * Volatile so that tryResume can read it without the lock on its fast path; every write happens
   * under the lock.
   */
  private volatile boolean priorityDeferred;

  public DownloadState(MediaHandle mediaHandle, Channel2 channel) {
    // initial status
    this.status = 1;
    this.mediaHandle = mediaHandle;
    this.channel = channel;
  }

  /**
   * Database row id, set by fromCursor and matched by DownloadQueue.requeue.
   */
  public long id;

  /**
   * priority must be non-null here, because its value is read directly; mimeType, downloadOptions
   * and progressListener are not stored.
   */
  public final ContentValues toContentValues() {
    final ContentValues values = new ContentValues();

    values.put("media_handle", this.mediaHandle.toUri());
    values.put("queue_number", this.queueNumber);
    values.put("created_timestamp", this.createdTimestamp);
    values.put("last_modified_timestamp", this.lastModifiedTimestamp);
    values.put("priority", this.priority.value);

    values.put("channel", Channel2.formatChannels(this.channel));

    values.put("total_size_bytes", this.totalSizeBytes);
    values.put("downloaded_bytes", this.downloadedBytes);
    values.put("local_filepath", this.localFilepath);
    values.put("status", this.status);
    values.put("reason", this.reason);
    values.put("preferred_width", this.preferredWidth);
    values.put("preferred_height", this.preferredHeight);
    return values;
  }


  /**
   * Reads only the cursor's current row, and every listed column must exist or
   * getColumnIndexOrThrow throws.
   */
  public static DownloadState fromCursor(Cursor cursor) {
    final String mediaHandleUri = cursor.getString(cursor
        .getColumnIndexOrThrow("media_handle"));
    final String channel = cursor.getString(cursor
        .getColumnIndexOrThrow("channel"));
    // Only the first channel parsed from the stored text is kept.
    DownloadState ds = new DownloadState(MediaHandle.parse(mediaHandleUri), Channel2
        .parseChannels(channel)[0]);

    ds.id = cursor.getLong(cursor.getColumnIndexOrThrow(
        "_id"));
    ds.queueNumber = cursor.getInt(cursor
        .getColumnIndexOrThrow("queue_number"));
    ds.createdTimestamp = cursor.getLong(cursor
        .getColumnIndexOrThrow("created_timestamp"));
    ds.lastModifiedTimestamp = cursor.getLong(cursor
        .getColumnIndexOrThrow("last_modified_timestamp"));
    // fromValue returns the highest priority whose value does not exceed the stored int, so 7
    // gives VERY_HIGH and -1 falls through to VERY_LOW.
    ds.priority = MediaDownloadPriority.fromValue(cursor.getInt(cursor
        .getColumnIndexOrThrow("priority")));

    ds.totalSizeBytes = cursor.getLong(cursor
        .getColumnIndexOrThrow("total_size_bytes"));
    ds.downloadedBytes = cursor.getLong(cursor
        .getColumnIndexOrThrow("downloaded_bytes"));
    ds.localFilepath = cursor.getString(cursor
        .getColumnIndexOrThrow("local_filepath"));
    ds.status = cursor.getInt(cursor
        .getColumnIndexOrThrow("status"));
    ds.reason = cursor.getInt(cursor
        .getColumnIndexOrThrow("reason"));
        // A NULL width or height column becomes 0, the same as a newly built record.
        if (cursor.isNull(cursor.getColumnIndexOrThrow("preferred_width"))) {
          ds.preferredWidth = 0;
        } else {
          ds.preferredWidth = cursor.getInt(cursor
              .getColumnIndexOrThrow("preferred_width"));
        }
        if (cursor.isNull(cursor.getColumnIndexOrThrow("preferred_height"))) {
          ds.preferredHeight = 0;
        } else {
          ds.preferredHeight = cursor.getInt(cursor
              .getColumnIndexOrThrow("preferred_height"));
        }

    return ds;
  }

  SettableFuture<MediaDownloadResponse> responseFuture;

  /**
   * Reuses the current future unless it is missing or cancelled, in which case a fresh one
   * replaces it, so this call never hands back a cancelled future.
   */
  public final SettableFuture<MediaDownloadResponse> getNonCanceledReponseFuture() {
    if (this.responseFuture == null || this.responseFuture.isCancelled()) {
      this.responseFuture = SettableFuture.create();
    }

    return this.responseFuture;
  }

  /**
   * Recomputes the flag from the current status and priority; call it again after either of them
   * changes.
   */
  public final synchronized void refreshPriorityDeferred() {
    this.priorityDeferred = shouldDefer(this.priority);
  }

  /**
   * Returns false without locking when the download is not deferred. Otherwise it returns whether
   * the download is still deferrable, and when pauseTask is true it clears the flag, so later
   * calls return false. Example: status 2, priority HIGH, flag set and pauseTask true returns true
   * and leaves the flag false.
   */
  public final boolean tryResume(boolean pauseTask) {
    if (this.priorityDeferred) {
      synchronized (this) {
        final boolean oldDeferred = shouldDefer(this.priority) && this.priorityDeferred;
        this.priorityDeferred = this.priorityDeferred & !pauseTask;
        return oldDeferred;
      }
    }
    return false;
  }

  /**
   * Returns true only when the status actually changed. Passing the current status does nothing,
   * and a terminal current status is never replaced. In debug builds an illegal move throws before
   * anything changes.
   */
  public final synchronized boolean setStatus(int status) {
    if (status != this.status) {
      checkStatusTransition(this.status, status);
      if (!isTerminal()) {
        this.status = status;
        return true;
      }
    }
    return false;
  }

  public final synchronized boolean isFailed() {
    return status == 4;
  }

  public final synchronized boolean isTerminal() {
    // These three codes have no outgoing transitions in the table below.
    return status == 32 || status == 16 || status == 8;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }

    final DownloadState that = (DownloadState) object;

    return mediaHandle.equals(that.mediaHandle) && channel.equals(that.channel);
  }

  @Override
  public final int hashCode() {
    // XOR of the two fields' hashes, which keeps it consistent with equals.
    return mediaHandle.hashCode() ^ channel.hashCode();
  }

  @Override
  public final String toString() {
    // Tab-separated id, queue number, priority name, downloaded bytes, total bytes, status and
    // reason; priority must be set.
    return Strings.format("%d\t%d\t%s\t%d\t%d\t%d\t%d",
        this.id,
        this.queueNumber,
        this.priority.name(),
        this.downloadedBytes,
        this.totalSizeBytes,
        this.status,
        this.reason);
  }

  private boolean shouldDefer(MediaDownloadPriority that) {
    // Only a download in status 2 with a priority below VERY_HIGH is deferrable, so NORMAL (2 < 4)
    // defers and VERY_HIGH does not.
    return this.status == 2 && that.value < MediaDownloadPriority.VERY_HIGH.value;
  }




  private static final String TAG = DownloadState.class.getSimpleName();



  private static final List<Integer> EMPTY_STATUS_TRANSITIONS = ImmutableList.of();


  /**
   * Filled once in the static block and only read after that.
   */
  private static final Map<Integer, List<Integer>> STATUS_TRANSITIONS =
      new HashMap<Integer, List<Integer>>();

  // Allowed target statuses, keyed by the current status.
  static {
    STATUS_TRANSITIONS.put(1, Arrays.asList(2, 4,
        32, 16));
    STATUS_TRANSITIONS.put(2, Arrays.asList(1, 4,
        32, 8, 16));
    STATUS_TRANSITIONS.put(4, Arrays.asList(1, 2,
        32, 16));
    STATUS_TRANSITIONS.put(8, EMPTY_STATUS_TRANSITIONS);
    STATUS_TRANSITIONS.put(16, EMPTY_STATUS_TRANSITIONS);
    STATUS_TRANSITIONS.put(32, EMPTY_STATUS_TRANSITIONS);
  }

  /**
   * Assert that moving from the old status to the new status is valid.
   */
  private static final void checkStatusTransition(int oldStatus, int newStatus) {
    // Release builds skip this check entirely, so any move is then accepted unless the current
    // status is terminal.
    if (BuildConstants.isDebug()) {
      List<Integer> validTransitions = STATUS_TRANSITIONS.get(oldStatus);
      // An unknown current status only logs a warning instead of throwing.
      if (validTransitions == null) {
        Logger.warn(TAG, "No valid status transitions found: %d", oldStatus);
      } else {
        Preconditions.checkArgument(validTransitions.contains(newStatus),
            "Invalid status transition: %d -> %d", oldStatus, newStatus);
      }
    }
  }
}
