/*
 * Delayed pager setup posted by scheduleFrameRefresh; it initialises the frames only if the
 * fragment's pager still exists.
 */
package com.facebook.flash.app.postcapture;

final class RefreshFramesRunnable implements Runnable {

  private final PostCaptureFragment fragment;

  RefreshFramesRunnable(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    final FramesPager framesPager = this.fragment.framesPager;
    if (framesPager != null) {
      framesPager.initialize();
    }
  }
}
