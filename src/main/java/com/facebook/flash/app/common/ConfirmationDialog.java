/*
 * Builds an AlertDialog around the inflated confirmation layout and fills its title, description
 * and button labels from string resource ids. Clicks go to an optional listener: each button calls
 * its listener method when a listener exists, then dismisses the dialog. Callers only need to call
 * show.
 */
package com.facebook.flash.app.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

/**
 * A dialog with a title, a description and a save and a cancel button.
 */
public final class ConfirmationDialog {

  final android.support.v7.app.AlertDialog dialog;
  private final android.widget.TextView titleView;
  private final android.widget.TextView descriptionView;
  /**
   * May be null; both click handlers then just dismiss.
   */
  final ConfirmationListener listener;
  private final android.widget.Button saveButton;
  private final android.widget.Button cancelButton;

  public ConfirmationDialog(android.content.Context context,
      int titleString,
      int descriptionString,
      int saveString,
      int exitString,
      ConfirmationListener listener) {
    android.view.View root = LayoutInflater.from(context).inflate(LayoutIds.confirmation_dialog,
        null);
    android.content.res.Resources res = root.getResources();
    dialog = new android.support.v7.app.AlertDialog.Builder(context).setView(root).create();
    // Adjust-resize shrinks the window when the soft keyboard opens, and the transparent
    // background removes the window's default backdrop around the layout.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    titleView = (android.widget.TextView) root.findViewById(ViewIds.title);
    titleView.setText(titleString);
    descriptionView = (android.widget.TextView) root.findViewById(ViewIds.description);
    descriptionView.setText(descriptionString);
    saveButton = (android.widget.Button) root.findViewById(ViewIds.save_button);
    // Button labels are resolved to strings first, while the text views take the resource ids
    // directly.
    saveButton.setText(res.getString(saveString));
    cancelButton = (android.widget.Button) root.findViewById(ViewIds.cancel_button);
    cancelButton.setText(res.getString(exitString));

    // Field initializers run before the constructor body, so both handlers already exist here.
    saveButton.setOnClickListener(saveListener);
    cancelButton.setOnClickListener(cancelListener);
    // Handlers read listener only when clicked, so assigning it after attaching them is enough.
    this.listener = listener;
  }

  private final android.view.View.OnClickListener saveListener
      = new android.view.View.OnClickListener() {
    @Override
    public void onClick(android.view.View view) {
      if (listener != null) {
        listener.onConfirm();
      }
      dialog.dismiss();
    }
  };

  private final android.view.View.OnClickListener cancelListener
      = new android.view.View.OnClickListener() {

    @Override
    public void onClick(android.view.View view) {
      if (listener != null) {
        listener.onCancel();
      }
      dialog.dismiss();
    }
  };

  public void show() {
    dialog.show();
  }
}
