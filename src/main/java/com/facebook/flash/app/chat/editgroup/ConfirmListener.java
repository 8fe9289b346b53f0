package com.facebook.flash.app.chat.editgroup;

/**
 * Receives the save action of a ConfirmationDialog.
 */
public interface ConfirmListener {
  /**
   * Called when changes are confirmed.
   */
  void onConfirm();
}
