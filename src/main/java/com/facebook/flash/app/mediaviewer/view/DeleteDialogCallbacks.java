package com.facebook.flash.app.mediaviewer.view;

/**
 * Outcome of MediaOptionsDialog: a confirm, or a dismissal without one.
 */
public interface DeleteDialogCallbacks {

  /** Called when the delete dialog is dismissed without a confirm. */
  void onDismiss();

  /** Called when the user confirms they want to delete the item. */
  void onConfirm();
}
