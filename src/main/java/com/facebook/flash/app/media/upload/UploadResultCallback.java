/*
 * Finishes a batch of messages that share one media upload once the upload's future resolves. On
 * success it maps the messages' channels to the returned media handles and writes those handles
 * into the messages through the coordinator. It may cache the file, then deletes the local file
 * and its upload row. On failure it passes the messages and the error back to the coordinator.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.flash.omnistore.syncprotocol.Message;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;
import java.util.Map;

final class UploadResultCallback implements FutureCallback<MediaUploaderResult> {
  final FlashUploadCoordinator coordinator;
  private List<Message> messages;

  public UploadResultCallback(
      FlashUploadCoordinator coordinator,
      List<Message> uploadedMessages) {
    this.coordinator = coordinator;

    // The batch must be non-empty because onSuccess takes the first message's type as the type of
    // the whole batch.
    Preconditions.checkArgument(!uploadedMessages.isEmpty());
    messages = uploadedMessages;
  }

  @Override
  public final void onSuccess(MediaUploaderResult result) {
    Map channelHandles = FlashUploadCoordinator.buildChannelHandles(
        FlashUploadCoordinator.getChannels(messages), result.mediaHandles);

    coordinator.updateMessagesWithHandles(messages, channelHandles);
    final byte messageType = messages.get(0).type();
    // only cache the files on disk for message types that allow it
    if (coordinator.isUploadAllowed(messageType)) {
      coordinator.cacheStoryFiles(channelHandles, result.file, messageType);
    }
    // cacheStoryFiles is handed result.file, so the file is deleted only after caching; the upload
    // row is removed last, keyed by the result's media handle.
    result.file.delete();
    coordinator.dbHelper.deleteUpload(result.mediaHandle);
  }

  @Override
  public final void onFailure(Throwable t) {
    coordinator.handleUploadFailure(messages, t);
  }
}
