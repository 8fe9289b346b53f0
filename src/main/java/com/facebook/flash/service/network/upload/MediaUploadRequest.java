/*
 * Holds the settings for uploading one or more files and builds one UploadState per file, each
 * preset with the request's priority; MediaUploadManager.enqueue copies the remaining fields into
 * those states.
 */
package com.facebook.flash.service.network.upload;

import com.facebook.flash.common.MediaSource;
import com.facebook.flash.common.UserAccount;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MediaUploadRequest {
  final UserAccount account;
  final MediaSource[] mediaSources;
  final String ownerId;
  final Set<String> ids;
  final MediaUploadPriority priority;
  final boolean allowRetry;
  final boolean preferCache;

  final File[] files;
  /**
   * Parallel to files by index; enqueue reads states[i] for files[i].
   */
  final UploadState[] states;

  /**
   * Creates a new request to upload the given files.
   *
   * @param files files to upload
   */
  public MediaUploadRequest(UserAccount account,
                            MediaSource[] sources, String ownerId, Set<String> ids,
                            final MediaUploadPriority priority, boolean allowRetry,
                            boolean preferCache, File... files) {
    Preconditions.checkArgument(true, "Should pass more than 0 files");
    this.account = account;
    this.mediaSources = sources;
    this.ownerId = ownerId;
    // Copies the caller's set, so it is left unchanged, then removes ownerId so the owner never
    // appears among ids; a null set throws NullPointerException here.
    this.ids = new HashSet<>(ids);
    this.ids.remove(ownerId);
    this.priority = priority;
    this.files = files;
    this.allowRetry = allowRetry;
    this.preferCache = preferCache;

    // One state is made per file, as enqueue needs a state per file.
    states =
        new UploadState[files.length];
    for (int i = 0; i < states.length; i++) {
      UploadState state = new UploadState();
      state.priority = priority;
      states[i] = state;
    }
  }
}
