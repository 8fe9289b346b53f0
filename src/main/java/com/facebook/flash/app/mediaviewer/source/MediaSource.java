/*
 * Supplies the message items to show, tries to load another page on request, and reports which
 * index is last.
 */
package com.facebook.flash.app.mediaviewer.source;

import com.facebook.flash.app.data.model.MessageItem;

import java.util.List;

public interface MediaSource {

  public List<MessageItem> getItems();

  public boolean loadNextPage();

  public boolean isLastIndex(int index);
}
