/*
 * Tap callback set by showStoryNux; running it hides the story tooltip and clears the callback.
 */
package com.facebook.flash.app.postcapture;

final class HideTooltipRunnable implements Runnable {

  private final PostCaptureFragment fragment;

  HideTooltipRunnable(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    this.fragment.hideTapTooltip();
  }
}
