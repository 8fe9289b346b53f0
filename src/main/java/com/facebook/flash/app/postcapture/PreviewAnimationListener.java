/*
 * Drives the feedback overlay during showPreviewWithFade: it is visible when the fade starts and
 * hidden when it ends, followed by the button refresh and delayed frame load that setPreviewBitmap
 * also runs. Both steps are skipped once onDestroyView has nulled the overlay.
 */
package com.facebook.flash.app.postcapture;

import android.view.View;
import android.view.animation.Animation;

final class PreviewAnimationListener implements Animation.AnimationListener {

  private final PostCaptureFragment fragment;

  PreviewAnimationListener(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    final View overlay = this.fragment.feedbackOverlay;
    if (overlay != null) {
      overlay.setVisibility(View.GONE);
      this.fragment.refreshButtons();
      this.fragment.scheduleFrameRefresh();
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    // Nothing to do here
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    final View overlay = this.fragment.feedbackOverlay;
    if (overlay != null) {
      overlay.setVisibility(View.VISIBLE);
    }
  }
}
