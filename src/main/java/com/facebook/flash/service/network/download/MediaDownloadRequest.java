/*
 * Describes a request to download one or more media handles of a single handle type for one
 * channel at one priority. The constructor checks the handles, then creates one DownloadState per
 * handle in the same order, each sharing the request's channel and priority.
 */
package com.facebook.flash.service.network.download;

import com.facebook.flash.common.Channel2;
import com.facebook.flash.service.network.MediaHandle;
import com.facebook.flash.service.network.MediaHandle.MediaHandleType;
import com.google.common.base.Preconditions;

public class MediaDownloadRequest {

  final Channel2 channel;
  final MediaHandle.MediaHandleType mediaHandleType;
  final DownloadState[] downloadStates;
  final MediaDownloadPriority priority;
  final MediaHandle[] mediaHandles;
  final String fileExtension;

  /**
   * Left at 0 unless code in this package sets them.
   */
  int preferredHeight;
  int preferredWidth;

  public MediaDownloadRequest(
      String fileExtension, Channel2 channel, MediaDownloadPriority priority, MediaHandle... mediaHandles) {
    // An empty handle list fails with IllegalArgumentException before anything is stored.
    Preconditions.checkArgument(mediaHandles.length > 0, "Should pass more than 0 handles");

    this.mediaHandleType = mediaHandles[0].type;
    // Every later handle must share the first handle's type, compared with ==.
    for (int i = 1; i < mediaHandles.length; ++i) {
      Preconditions.checkArgument(mediaHandles[i].type == this.mediaHandleType,
          "Handle types must match");
    }

    this.fileExtension = fileExtension;
    this.channel = channel;
    this.priority = priority;
    // The caller's array is kept as passed, so getMediaHandles returns that same array.
    this.mediaHandles = mediaHandles;

    this.downloadStates = new DownloadState[mediaHandles.length];
    for (int h = 0; h < downloadStates.length; ++h) {
      final DownloadState state = new DownloadState(mediaHandles[h], this.channel);
      state.priority = priority;
      this.downloadStates[h] = state;
    }
  }

  public String getFileExtension() {
    return this.fileExtension;
  }

  public Channel2 getChannel() {
    return this.channel;
  }

  public MediaHandle[] getMediaHandles() {
    return this.mediaHandles;
  }

  public MediaHandle.MediaHandleType getMediaHandleType() {
    return this.mediaHandleType;
  }

  public int getPreferredWidth() {
    return this.preferredWidth;
  }

  public int getPreferredHeight() {
    return this.preferredHeight;
  }
}
