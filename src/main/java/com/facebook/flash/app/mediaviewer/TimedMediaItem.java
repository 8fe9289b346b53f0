/*
 * Pairs a media item with the moment it was wrapped. Building one marks the item replayed, and
 * isRecent stays true for one minute afterwards.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.MessageItem;

/**
 * Wraps a media item together with the time it was added.
 */
final class TimedMediaItem {

  private MessageItem media;
  private org.joda.time.DateTime createdAt;

  public TimedMediaItem(MessageItem media) {
    this.media = media;
    createdAt = org.joda.time.DateTime.now();

    this.media.markReplayed();
  }

  public boolean isRecent() {
    org.joda.time.Duration duration = new org.joda.time.Duration(createdAt, org.joda.time.DateTime.now());
    // The check is strictly shorter: an item wrapped exactly 60 seconds ago is no longer recent,
    // while one at 59 seconds still is.
    return duration.isShorterThan(org.joda.time.Duration.standardMinutes(1L));
  }

  public MessageItem getMedia() {
    return media;
  }

}
