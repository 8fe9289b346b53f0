/*
 * Runs when the sticker picker's zoom-out ends, removing the picker from the root layout and
 * nulling stickersView so showStickers builds a new one.
 */
package com.facebook.flash.app.postcapture;

final class RemoveStickersRunnable implements Runnable {

  private final PostCaptureFragment fragment;

  RemoveStickersRunnable(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (this.fragment.getRootLayout() != null) {
      this.fragment.getRootLayout().removeView(this.fragment.stickersView);
      this.fragment.stickersView = null;
    }
  }
}
