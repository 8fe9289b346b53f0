/*
 * Receives the gallery-save task's result on the main-thread executor given in runSaveTask.
 * Success goes straight into the send flow with source "save_auto_advance_button"; failure is
 * logged and reported, and the screen stays open.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.debug.log.Logger;
import com.google.common.util.concurrent.FutureCallback;

final class SaveToGalleryCallback
    implements FutureCallback<Void> {

  private final PostCaptureFragment fragment;

  SaveToGalleryCallback(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Void result) {
    advanceAfterSave();
  }

  private void advanceAfterSave() {
    this.fragment.finishWithSource("save_auto_advance_button");
  }

  @Override
  public final void onFailure(Throwable t) {
    Logger.error("PostCaptureFragment", "Error saving to photo gallery", t);
    this.fragment.errorReporter.report("production", t);
  }
}
