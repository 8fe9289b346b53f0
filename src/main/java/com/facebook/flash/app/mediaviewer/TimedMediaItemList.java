/*
 * Per-thread list of timed items for MediaViewerCache, kept in the order they were added.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

final class TimedMediaItemList {

  List<TimedMediaItem> items = new ArrayList<TimedMediaItem>();

  public void addMedia(MessageItem media) {
    items.add(new TimedMediaItem(media));
  }

  /**
   * Filters when read. An item added 30 seconds ago is returned, while one added 90 seconds ago is
   * skipped but stays in items.
   */
  public List<MessageItem> getRecentMedia() {
    List<MessageItem> recentMedia = new ArrayList<MessageItem>(items.size());
    for (TimedMediaItem item : items) {
      if (item.isRecent()) {
        recentMedia.add(item.getMedia());
      }
    }
    return recentMedia;
  }

}
