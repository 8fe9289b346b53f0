/*
 * On each frame page change, discards prepared video paths through clearPending, then logs the
 * selected frame with the pager's logging parameters.
 */
package com.facebook.flash.app.postcapture;

import android.support.v4.view.ViewPager;

final class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {

  private final PostCaptureFragment fragment;

  PagerPageListener(PostCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageSelected(int position) {
    this.fragment.clearPending();
    this.fragment.logPageSelected();
  }
}
