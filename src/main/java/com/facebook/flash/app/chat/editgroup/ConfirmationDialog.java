/*
 * Shows a save/cancel confirmation dialog built from an inflated layout; save notifies the
 * ConfirmListener and then dismisses, cancel only dismisses. Both click listeners read dialog and
 * listener at click time, so they can be created as field initializers before the constructor
 * assigns those fields.
 */
package com.facebook.flash.app.chat.editgroup;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

public final class ConfirmationDialog {

  private final OnClickListener saveClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View view) {
          // A null listener is allowed: save still dismisses the dialog without notifying anyone.
          if (listener != null) {
            listener.onConfirm();
          }
          dialog.dismiss();
        }
      };

  private final OnClickListener cancelClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
        }
      };

  final AlertDialog dialog;
  private final Button saveButton;
  private final Button cancelButton;
  final ConfirmListener listener;

  protected ConfirmationDialog(Context context, ConfirmListener listener) {
    final View root = LayoutInflater.from(context).inflate(LayoutIds.confirmation_dialog, null);

    dialog = new AlertDialog.Builder(context).setView(root).create();

    // Resize mode lets the window shrink around the soft keyboard; the transparent background
    // leaves only the inflated layout's own drawing visible.
    dialog.getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    saveButton = (Button) root.findViewById(ViewIds.save_button);
    cancelButton = (Button) root.findViewById(ViewIds.cancel_button);

    saveButton.setOnClickListener(saveClickListener);
    cancelButton.setOnClickListener(cancelClickListener);

    this.listener = listener;
  }

  public final void show() {
    dialog.show();
  }
}
