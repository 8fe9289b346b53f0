package com.facebook.flash.app.mediaviewer.view;

import com.facebook.flash.app.data.model.MessageItem;

/**
 * Listener for events occurring at the media viewer level.
 */
public interface MediaViewerListener {

  void showItem(MessageItem item);

  void showItemAnimated(MessageItem item, boolean fromTop);

  void setFullScreen(boolean fullscreen);

  void hideItem(MessageItem item);

  void setPaused(boolean paused);

  void pause();

  /**
   * MediaOverlayView calls this when its item is tapped, to drop that item.
   */
  void removeItem(MessageItem item);
}
