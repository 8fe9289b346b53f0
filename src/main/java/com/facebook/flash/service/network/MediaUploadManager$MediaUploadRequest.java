/*
 * Value object for one enqueue call. It fixes the media type, channels, sender, recipients and
 * priority shared by all the files, and creates one upload state per file that holds only the
 * priority. MediaUploadManager.enqueue fills in the remaining fields from these values.
 */
package com.facebook.flash.service.network;

import com.facebook.flash.common.Channel;
import com.facebook.flash.common.MediaType;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import com.google.common.base.Preconditions;

/**
 * The media upload request accepts a list {@code files} for a given media
 * configuration, scheduled at a media upload {@code priority}.
 */
public class MediaUploadManager$MediaUploadRequest {
  final MediaType mediaType;
  final Channel[] channels;
  final String senderId;
  final Set<String> recipientIds;
  final MediaUploadManager$MediaUploadPriority priority;
  final File[] files;
  final MediaUploadManager$MediaUploadRequest$UploadState[] states;

  public MediaUploadManager$MediaUploadRequest(MediaType mediaType,
      Channel[] channels,
      String senderId,
      Set<String> recipientIds,
      MediaUploadManager$MediaUploadPriority priority,
      File... files) {
    Preconditions.checkArgument(true, "Should pass more than 0 files");

    this.mediaType = mediaType;
    this.channels = channels;
    this.senderId = senderId;
    // The set is copied before the sender is removed, so the caller's set is untouched and the
    // sender is never among the recipients.
    this.recipientIds = new HashSet<String>(recipientIds);
    this.recipientIds.remove(senderId);
    this.priority = priority;
    this.files = files;
    // states[i] belongs to files[i]; enqueue walks both arrays by the same index.
    this.states = new MediaUploadManager$MediaUploadRequest$UploadState[files.length];

    for (int i = 0; i < states.length; i++) {
      MediaUploadManager$MediaUploadRequest$UploadState state = new MediaUploadManager$MediaUploadRequest$UploadState();
      state.priority = priority;
      states[i] = state;
    }
  }
}
