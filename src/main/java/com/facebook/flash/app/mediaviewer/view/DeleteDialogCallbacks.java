package com.facebook.flash.app.mediaviewer.view;

/**
 * Outcome of MediaOptionsDialog. A confirm is followed by onDismiss.
 */
public interface DeleteDialogCallbacks {

  /** Called when the delete dialog is dismissed. */
  void onDismiss();

  /** Called when the user confirms they want to delete the item. */
  void onConfirm();
}
