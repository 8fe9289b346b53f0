package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.MessageItem;

/**
 * Wraps a media item together with the time it was added.
 */
final class TimedMediaItem {

  private MessageItem media;
  private org.a.a.b_2 createdAt;

  public TimedMediaItem(MessageItem media) {
    this.media = media;
    // The creation time is taken when the item is wrapped, so age counts from being cached.
    createdAt = org.a.a.b_2.e();

    // Wrapping marks the item as replayed as a side effect.
    this.media.markReplayed();
  }

  public boolean isRecent() {
    org.a.a.k duration = new org.a.a.k(createdAt, org.a.a.b_2.e());
    return duration.b(org.a.a.k.b(1L));
  }

  public MessageItem getMedia() {
    return media;
  }

}
