/*
 * Relays overlay and text-editor events to a PostCaptureFragment, changing its buttons, overlay,
 * drawing tools and mode. onDismissed and onSaved form a pair gated by active, so each runs its
 * view changes once per dismiss/save cycle. Editor attach and end switch the fragment into and out
 * of WRITE mode and log the edit.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.google.common.collect.ImmutableMap;

final class PostCaptureFragmentCallbacks implements PostCaptureListener {

  final PostCaptureFragment host;

  PostCaptureFragmentCallbacks(final PostCaptureFragment host) {
    this.host = host;
  }

  /**
   * True between an onDismissed and the following onSaved; repeated calls of either leave the
   * views unchanged.
   */
  private boolean active;

  @Override
  public final void onDismissed() {
    // Runs before the active check, so pending work is cleared on every dismissal.
    host.clearPending();
    if (!active) {
      active = true;
      host.hideButtons();

      host.mediaCanvas.hideOverlay();

      if (host.currentMode == CaptureMode.DRAW) {
        ViewAnimations.hide(host.drawingTools);
      }
    }
  }

  @Override
  public final void onSaved() {
    if (active) {
      active = false;
      host.updateButtonSelection();

      host.mediaCanvas.hideOverlay();

      if (host.currentMode == CaptureMode.DRAW) {
        ViewAnimations.show(host.drawingTools);
      }
    }
  }

  @Override
  public final void onEditorAttached(OverlayTextEditor sendView) {
    host.currentMode = CaptureMode.WRITE;
    host.updateModeViews();
    host.selectButton(host.writeButton);
    host.drawingController.a(sendView);
    host.drawingController.a(host.getActivity());

    host.eventLogger.logWithExtras(FlashEvents.FLASH_TEXT_EDIT_STARTED, sendView.getLoggingParams());
  }

  @Override
  public final void onEditorStateChanged(OverlayTextEditor sendView, boolean wasCancelled) {
    // Clean up after text mode has ended
    if (wasCancelled) {
      // A cancelled edit is logged without extras; a finished one carries the editor's logging
      // parameters.
      host.eventLogger.logWithExtras(FlashEvents.FLASH_TEXT_EDIT_CANCELLED, (ImmutableMap.Builder) null);
    } else {
      host.eventLogger.logWithExtras(FlashEvents.FLASH_TEXT_EDIT_ENDED, sendView.getLoggingParams());
    }
    host.drawingController.a();
    host.drawingController.a((com.a.a.a.a.a.b_2) null);
    // Falls back to CAMERA only if the mode is still WRITE, so a mode chosen in the meantime is
    // kept.
    if (host.currentMode == CaptureMode.WRITE) {
      host.setMode(CaptureMode.CAMERA);
    }
  }
}
