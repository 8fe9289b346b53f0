/*
 * Wraps an AlertDialog holding an editable title with save and cancel buttons; save passes the
 * field's current text to the TitleSaveListener and dismisses, cancel dismisses without notifying.
 * Callers can move the window vertically with shiftUp and resetPosition while it is shown.
 */
package com.facebook.flash.app.chat.participants.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.google.common.base.Strings;

/**
 * A dialog which allows the user to modify the group title.
 */
public final class EditGroupTitleDialog {

  private final OnClickListener saveClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            // Read at click time, so the listener receives the field's text as edited, which may
            // be empty.
            listener.onSave(titleField.getText().toString());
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
  final EditText titleField;
  private final Button saveButton;
  private final Button cancelButton;
  final TitleSaveListener listener;

  protected EditGroupTitleDialog(Context context, String title, TitleSaveListener listener) {
    final View root = LayoutInflater.from(context).inflate(LayoutIds.edit_group_title_dialog, null);

    dialog = new AlertDialog.Builder(context).setView(root).create();

    // No soft input mode is set here, unlike ConfirmationDialog; keeping clear of the keyboard is
    // left to shiftUp.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    titleField = (EditText) root.findViewById(ViewIds.edit_text);
    saveButton = (Button) root.findViewById(ViewIds.save_button);
    cancelButton = (Button) root.findViewById(ViewIds.cancel_button);

    saveButton.setOnClickListener(saveClickListener);
    cancelButton.setOnClickListener(cancelClickListener);

    this.listener = listener;

    // Pre-fills the field only when Strings.isNullOrEmpty(title) is false.
    if (!Strings.isNullOrEmpty(title)) {
      titleField.setText(title);
    }
  }

  public final void show() {
    dialog.show();
  }
  
  public final void dismiss() {
    dialog.dismiss();
  }

  /**
   * Moves the window up by half the given amount using integer division, e.g. 600 gives y = -300
   * and 301 gives -150.
   */
  public final void shiftUp(int aboveKeyboard) {
    setWindowY(-(aboveKeyboard / 2));
  }

  public final void resetPosition() {
    setWindowY(0);
  }

  /**
   * The attributes are written back with setAttributes because changing the returned params object
   * alone is not applied to the window.
   */
  private void setWindowY(int windowY) {
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.y = windowY;
    dialog.getWindow().setAttributes(params);
  }
}
