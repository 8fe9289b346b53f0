/*
 * Per-file upload record that the manager keeps in memory and mirrors in one row of the uploads
 * table. toContentValues and fromCursor convert it to and from that row. transitionTo moves its
 * status through the allowed graph and refuses any move out of the terminal statuses 8, 16 and 32.
 * Equality covers only the media type, channels, sender, recipients and file path, which is how
 * the manager spots a file that is already queued.
 */
package com.facebook.flash.service.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.facebook.common.util.Strings;
import com.facebook.debug.log.Logger;
import com.facebook.flash.common.Channel;
import com.facebook.flash.common.MediaType;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.google.common.base.Preconditions;

/**
 * Internal state of the upload process per file upload.
 */
public final class MediaUploadManager$MediaUploadRequest$UploadState {
  /** Terminal statuses allow no further transitions. */
  private static final List<Integer> TERMINAL_STATUSES = ImmutableList.of();

  /** Allowed next statuses for each status; 8, 16 and 32 are terminal. */
  private static final Map<Integer, List<Integer>> STATUS_TRANSITIONS =
      new HashMap<Integer, List<Integer>>();
  static {
    // From 1 the only allowed moves are to 2 or 16, so status 4 can be reached only from 2.
    STATUS_TRANSITIONS.put(1, Arrays.asList(2, 16));
    STATUS_TRANSITIONS.put(2, Arrays.asList(1, 4, 32, 8, 16));
    STATUS_TRANSITIONS.put(4, Arrays.asList(1, 32, 16));
    STATUS_TRANSITIONS.put(8, TERMINAL_STATUSES);
    STATUS_TRANSITIONS.put(16, TERMINAL_STATUSES);
    STATUS_TRANSITIONS.put(32, TERMINAL_STATUSES);
  }

  /**
   * Assigned by the manager at enqueue; the default 0 marks a state that has no number yet.
   */
  public int queueNumber = 0;
  /**
   * Row id in the uploads table; it is negative after a failed insert.
   */
  public long id;
  public long createdTimestamp;
  public long lastModifiedTimestamp;
  public MediaUploadManager$MediaUploadPriority priority;
  public Channel[] channels;
  public MediaType mediaType;
  public String senderId;
  public Set<String> recipientIds;
  public long totalSizeBytes;
  public long uploadedBytes;
  public String localFilepath;
  public MediaHandle[] mediaHandles;
  public int reason;
  /**
   * Final and created here, so every holder of this state, including callers of getUploadResponse,
   * waits on the same future.
   */
  public final SettableFuture<MediaUploadManager$MediaUploadResponse> response = SettableFuture.create();
  public MediaUploadManager$MediaUploadProgressListener progressListener;
  /**
   * Starts at 1 and changes only through transitionTo, or when fromCursor reads it back.
   */
  private int status = 1;

  /**
   * Leaves out _ID, so an insert lets the database pick the row id and an update never changes it.
   * priority and mediaType must be set, because their fields are read here. When mediaHandles is
   * null the column is left out, so an update keeps the stored value.
   */
  public final ContentValues toContentValues() {
    ContentValues cv = new ContentValues();
    cv.put(MediaUploadManager$Uploads.QUEUE_NUMBER, queueNumber);
    cv.put(MediaUploadManager$Uploads.CREATED_TIMESTAMP, createdTimestamp);
    cv.put(MediaUploadManager$Uploads.LAST_MODIFIED_TIMESTAMP, lastModifiedTimestamp);
    cv.put(MediaUploadManager$Uploads.PRIORITY, priority.value);
    cv.put(MediaUploadManager$Uploads.CHANNELS, Channel.serialize(channels));
    cv.put(MediaUploadManager$Uploads.MEDIA_TYPE, mediaType.typeName);
    cv.put(MediaUploadManager$Uploads.SENDER_ID, senderId);
    cv.put(MediaUploadManager$Uploads.RECIPIENT_IDS, Strings.join(",", recipientIds));
    cv.put(MediaUploadManager$Uploads.TOTAL_SIZE_BYTES, totalSizeBytes);
    cv.put(MediaUploadManager$Uploads.UPLOADED_BYTES, uploadedBytes);
    cv.put(MediaUploadManager$Uploads.LOCAL_FILEPATH, localFilepath);
    cv.put(MediaUploadManager$Uploads.STATUS, status);
    cv.put(MediaUploadManager$Uploads.REASON, reason);
    if (mediaHandles != null) {
      cv.put(MediaUploadManager$Uploads.MEDIA_HANDLES, MediaHandle.serialize(mediaHandles));
    }
    return cv;
  }

  /**
   * Reverses toContentValues column by column. priority goes through fromValue, so an out-of-range
   * stored int still maps to a constant.
   */
  public static MediaUploadManager$MediaUploadRequest$UploadState fromCursor(Cursor cursor) {
    MediaUploadManager$MediaUploadRequest$UploadState uploadState = new MediaUploadManager$MediaUploadRequest$UploadState();
    uploadState.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads._ID));
    uploadState.queueNumber = cursor.getInt(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.QUEUE_NUMBER));
    uploadState.createdTimestamp = cursor.getLong(
        cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.CREATED_TIMESTAMP));
    uploadState.lastModifiedTimestamp = cursor.getLong(
        cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.LAST_MODIFIED_TIMESTAMP));
    uploadState.priority = MediaUploadManager$MediaUploadPriority.fromValue(
        cursor.getInt(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.PRIORITY)));
    uploadState.channels = Channel.deserialize(
        cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.CHANNELS)));
    uploadState.mediaType = MediaType.valueOf(
        cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.MEDIA_TYPE)));
    uploadState.senderId = cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.SENDER_ID));
    // Splitting undoes the comma join; an empty stored string yields a set holding one empty
    // string.
    uploadState.recipientIds = new HashSet<String>(Arrays.asList(
        cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.RECIPIENT_IDS)).split(",")));
    uploadState.totalSizeBytes = cursor.getLong(
        cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.TOTAL_SIZE_BYTES));
    uploadState.uploadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.UPLOADED_BYTES));
    uploadState.localFilepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.LOCAL_FILEPATH));
    uploadState.status = cursor.getInt(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.STATUS));
    uploadState.reason = cursor.getInt(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.REASON));

    String mediaHandles = cursor.getString(cursor.getColumnIndexOrThrow(MediaUploadManager$Uploads.MEDIA_HANDLES));
    // A null or empty column leaves mediaHandles null.
    if (!Strings.isNullOrEmpty(mediaHandles)) {
      uploadState.mediaHandles = MediaHandle.deserialize(mediaHandles);
    }
    return uploadState;
  }

  /**
   * Checks whether the inputted status is a valid next state.
   */
  private static final void validateTransition(int oldState, int newState) {
    // On other builds every transition is accepted without a lookup.
    if (!com.facebook.common.build.BuildConstants.isInternalBuild()) {
      return;
    }
    List<Integer> validTransitions = STATUS_TRANSITIONS.get(oldState);
    if (validTransitions == null) {
      Logger.warn(MediaUploadManager.TAG, "No valid status transitions found: %d", oldState);
    } else {
      // Throws IllegalStateException for a move such as 1 -> 4, since 1 may only go to 2 or 16.
      Preconditions.checkState(validTransitions.contains(newState),
          "Invalid status transition: %d -> %d", oldState, newState);
    }
  }

  /**
   * Moves to {@code newStatus} and returns true, unless it is the current
   * status or the current status is terminal.
   * The transition is checked when com.facebook.common.build.BuildConstants.isInternalBuild() holds.
   */
  public final synchronized boolean transitionTo(int newStatus) {
    // Example: a state at 2 returns true for transitionTo(4) and is then at 4, and a repeated
    // transitionTo(4) returns false.
    if (newStatus == status) {
      return false;
    }
    if (isTerminal()) {
      return false;
    }
    // Validation happens after the terminal check, so a move out of a terminal status is never
    // checked against its empty list of allowed moves.
    validateTransition(status, newStatus);
    if (!isTerminal()) {
      status = newStatus;
    } else {
      return false;
    }
    return true;
  }

  public final synchronized boolean isUploading() {
    // Status 4 is the one that buildCurrentResponses restarts even for uploads it already holds.
    return status == 4;
  }

  public final synchronized boolean isTerminal() {
    return status == 32 || status == 16 ||
        status == 8;
  }

  /**
   * Two states for the same file, sender, recipients, media type and channels are equal even when
   * their ids, queue numbers, priorities or statuses differ. The compared fields must be non-null,
   * because they are dereferenced.
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other == null || getClass() != other.getClass()) {
      return false;
    }

    MediaUploadManager$MediaUploadRequest$UploadState comparison = (MediaUploadManager$MediaUploadRequest$UploadState) other;
    return this.mediaType.equals(comparison.mediaType)
        && Arrays.equals(this.channels, comparison.channels)
        && this.senderId.equals(comparison.senderId)
        && this.recipientIds.equals(comparison.recipientIds)
        && this.localFilepath.equals(comparison.localFilepath);
  }

  @Override
  public final int hashCode() {
    // XORs the hashes of exactly the fields that equals compares, so equal states hash alike.
    return mediaType.hashCode() ^ Arrays.hashCode(channels)
        ^ senderId.hashCode() ^ recipientIds.hashCode()
        ^ localFilepath.hashCode();
  }

  @Override
  public final String toString() {
    // Writes tab-separated columns in the order of the header that MediaUploadManager.toString
    // writes.
    return Strings.format(
        "%d\t%d\t%s\t%d\t%d\t%d\t%d",
        id,
        queueNumber,
        priority.name(),
        uploadedBytes,
        totalSizeBytes,
        status,
        reason);
  }

}
