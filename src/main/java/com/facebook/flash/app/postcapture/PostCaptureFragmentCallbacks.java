package com.facebook.flash.app.postcapture;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.view.util.ViewVisibility;
import com.google.common.collect.ImmutableMap;
import com.mediakit.editor.canvas.text.api.EditorListener;

final class PostCaptureFragmentCallbacks implements EditOverlayListener {

  final PostCaptureFragment host;

  PostCaptureFragmentCallbacks(final PostCaptureFragment host) {
    this.host = host;
  }

  /**
   * Guards against repeated show or hide calls. Each transition runs only once until the opposite
   * call arrives.
   */
  private boolean active;

  @Override
  public final void onShow() {
    // Pending work is cleared on every show call, even if the overlay is already active.
    host.clearPending();
    if (!active) {
      active = true;
      host.hideButtons();

      host.getMediaCanvas().onOverlayShown();

      if (host.currentMode == PostCaptureFragment.Mode.DRAWING) {
        ViewVisibility.hide(host.drawingTools);
      }
    }
  }

  @Override
  public final void onHide() {
    if (active) {
      active = false;
      host.updateButtonSelection();

      host.getMediaCanvas().onOverlayHidden();

      if (host.currentMode == PostCaptureFragment.Mode.DRAWING) {
        ViewVisibility.show(host.drawingTools);
      }
    }
  }

  @Override
  public final void onSendStarted(TextItemView sendView) {
    host.currentMode = PostCaptureFragment.Mode.TEXT;
    host.updateModeViews();
    // Text mode must be set and the views updated before editing starts on the item.
    host.startTextToolMode(host.writeButton);
    host.drawingController.startEditing(sendView);
    host.drawingController.attachTo(host.getActivity());

    host.eventLogger.logEvent(FlashEvents.FLASH_TEXT_EDIT_STARTED, sendView.getLoggingParams());
  }

  @Override
  public final void onSendFinished(TextItemView sendView, boolean wasCancelled) {
    // Clean up after text mode has ended
    if (wasCancelled) {
      // A cancelled edit is logged without item parameters.
      host.eventLogger.logEvent(FlashEvents.FLASH_TEXT_EDIT_CANCELLED, (ImmutableMap.Builder) null);
    } else {
      host.eventLogger.logEvent(FlashEvents.FLASH_TEXT_EDIT_ENDED, sendView.getLoggingParams());
    }
    host.drawingController.stopEditing();
    host.drawingController.setListener((EditorListener) null);
    // Goes back to SAVE only if nothing else changed the mode while editing.
    if (host.currentMode == PostCaptureFragment.Mode.TEXT) {
      host.updateMode(PostCaptureFragment.Mode.SAVE);
    }
  }
}
