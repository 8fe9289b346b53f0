/*
 * Wraps one fixed list of message items as a media source. loadNextPage always returns false, and
 * isLastIndex matches only the list's final position, so an empty list has no last index.
 */
package com.facebook.flash.app.mediaviewer.source;

import com.facebook.flash.app.data.model.MessageItem;

import java.util.List;

public final class FixedMediaSource implements MediaSource {

  private final List<MessageItem> items;

  public FixedMediaSource(List<MessageItem> items) {
    this.items = items;
  }

  @Override
  public final List<MessageItem> getItems() {
    return items;
  }

  @Override
  public final boolean loadNextPage() {
    return false;
  }

  @Override
  public final boolean isLastIndex(int index) {
    return index == items.size() - 1;
  }
}
