/*
 * Asks the user to confirm a delete, with title and button texts taken from string resources, and
 * reports to a DeleteDialogCallbacks: the confirm button leads to onConfirm, and any other close
 * leads to onDismiss.
 */
package com.facebook.flash.app.mediaviewer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.facebook.StringResourceIds;

public final class MediaOptionsDialog extends AlertDialog {
  /**
   * Both listeners call this without a null check.
   */
  DeleteDialogCallbacks callback;

  protected MediaOptionsDialog(Context context, DeleteDialogCallbacks callback) {
    super(context);

    this.callback = callback;

    Resources r = context.getResources();
    this.setTitle(r.getString(StringResourceIds.flash_delete_dialog_text));

    // The listener fields are instance initializers, which run after super(context) but before the
    // rest of this body, so they are already set here.
    this.setButton(
        BUTTON_POSITIVE,
        r.getString(StringResourceIds.flash_delete_dialog_confirm),
        confirmListener);

    this.setButton(
        BUTTON_NEGATIVE,
        r.getString(StringResourceIds.flash_delete_dialog_cancel),
        cancelListener);

    // A dismissal reaches onDismiss, unless it follows a confirm.
    this.setOnDismissListener(dismissListener);
  }

  private final DialogInterface.OnClickListener confirmListener = new OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The confirmed item is gone, so the dismissal that follows resumes nothing.
      setOnDismissListener(null);
      callback.onConfirm();
    }
  };

  /**
   * Pressing this button still closes the dialog, so a cancel reaches onDismiss through
   * dismissListener.
   */
  private final DialogInterface.OnClickListener cancelListener = new OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // do nothing else
    }
  };

  private final DialogInterface.OnDismissListener dismissListener =
      new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface d) {
          callback.onDismiss();
        }
      };
}
