package com.facebook.flash.app.mediaviewer.source;

import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;

import java.util.List;

/**
 * Media source which pulls its items from a series of contact threads.
 */
public final class PagedMediaSource implements MediaSource {

  // List of pages of thread data
  private List<ContactThread> pendingPages;
  // Current loaded list of messages
  private List<MessageItem> items;

  public PagedMediaSource(List<ContactThread> pendingPages) {
    super();
    this.pendingPages = pendingPages;
    // Loads the first thread at once so getItems is non-null whenever at least one thread was
    // given.
    loadNextPage();
  }

  @Override
  public final List<MessageItem> getItems() {
    return items;
  }

  @Override
  public final boolean loadNextPage() {
    // Each call replaces the current items with the next thread's messages instead of appending,
    // and returns false once the threads run out.
    if (pendingPages.size() != 0) {
      ContactThread thread = pendingPages.remove(0);
      List<MessageItem> pendingItems = thread.getDisplayMessages();
      items = pendingItems;
      return true;
    }
    return false;
  }

  @Override
  public final boolean isLastIndex(int index) {
    return index == items.size() - 1;
  }
}
