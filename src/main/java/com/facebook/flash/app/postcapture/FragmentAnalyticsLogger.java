/*
 * A PhotoSaveTask for a PostCaptureFragment whose toast step first logs the media event with
 * notifyCancelled()'s result, then shows the toast only when the host's showStoryNux() returns
 * false.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.analytics2.logger.AnalyticsEvent;

final class FragmentAnalyticsLogger extends PhotoSaveTask {

  final PostCaptureFragment host;

  public FragmentAnalyticsLogger(final PostCaptureFragment host) {
    super(host.getContext(), host.saveButton);
    this.host = host;
  }

  @Override
  protected final void showToast(int actionType, AnalyticsEvent logger) {
    host.logMediaEvent(logger, notifyCancelled());
    if (!host.showStoryNux()) {
      super.showToast(actionType, logger);
    }
  }
}
