package com.facebook.flash.app.mediaviewer.view;

import com.facebook.flash.app.data.model.MessageItem;

/**
 * Listener for events occurring at the media viewer level.
 */
public interface MediaViewerListener {

  void onPageRequested(boolean next);

  void onNavigateBack(boolean currentPageSelected);

  void onClose();

  void onItemSeen(MessageItem item);

  void onItemSelected(MessageItem item, boolean swipe);

  void onItemViewed(MessageItem item);

  /**
   * MediaOverlayView calls this when its camera reaction is tapped, to reply to that item.
   */
  void onChatRequested(MessageItem item);
}
