/*
 * Records which slot of a batch a message came from, so results can be written back to the right
 * index. Also turns a list of requests into media handles built from each message's media URL.
 */
package com.facebook.flash.app.network;

import com.facebook.flash.data.model.MessageEntry;
import com.facebook.flash.service.network.MediaHandle;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;
import com.google.common.base.Function;

import java.util.List;

final class MessageDownloader$MessageDownloadRequest {

  final int index;
  final MessageEntry message;

  MessageDownloader$MessageDownloadRequest(int index, MessageEntry message) {
    this.index = index;
    this.message = message;
  }

  /**
   * Copies the lazy transformed view into an immutable list, so each handle is built once and kept
   * in request order; callers match returned download ids to requests by that position.
   */
  static List<MediaHandle> toMediaHandles(List<MessageDownloader$MessageDownloadRequest> requests) {
    return ImmutableList.copyOf(
        Lists.transform(
            requests,
            new Function<MessageDownloader$MessageDownloadRequest, MediaHandle>() {
              @Override
              public final MediaHandle apply(MessageDownloader$MessageDownloadRequest o) {
                return toMediaHandle(o);
              }
            }));
  }

  private static MediaHandle toMediaHandle(MessageDownloader$MessageDownloadRequest request) {
    return request == null ? null : MediaHandle.fromUrl(request.message.getMediaUrl());
  }
}
