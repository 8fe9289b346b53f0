package com.facebook.flash.app.postcapture.send;

public final class SendActionsViewHolder extends SendViewHolder {
  /**
   * Wraps a SendActionsView for the send list. Its tap listener and the save and share visibility
   * are set once, when the holder is constructed.
   */
  public SendActionsViewHolder(SendActionsView view, PositionListener listener, boolean showSave,
      boolean showShare) {
    super(view);
    view.setOnSendActionClickedListener(listener);
    view.setShowSaveButton(showSave);
    view.setShowShareButton(showShare);
  }
}
