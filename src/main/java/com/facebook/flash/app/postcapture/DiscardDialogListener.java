/*
 * Handles the back-press discard dialog: confirming deletes the temp file, plays sound 1 and
 * closes the screen; cancelling leaves the edits in place.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.flash.app.common.ConfirmationListener;

final class DiscardDialogListener implements ConfirmationListener {

  private final PostCaptureFragment fragment;

  DiscardDialogListener(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm() {
    this.fragment.deleteTempFile();
    this.fragment.soundPlayer.playSound(1);
    this.fragment.finishScreen();
  }

  @Override
  public final void onCancel() {
    // Do nothing.
  }
}
