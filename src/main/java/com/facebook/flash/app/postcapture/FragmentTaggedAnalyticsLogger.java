/*
 * The VideoSaveTask counterpart, which also passes a tag to the base task: each toast first
 * reports the event and notifyCancelled()'s result to the host, and the base toast appears only if
 * showStoryNux() returns false.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.analytics2.logger.AnalyticsEvent;

final class FragmentTaggedAnalyticsLogger extends VideoSaveTask {

  final PostCaptureFragment host;

  public FragmentTaggedAnalyticsLogger(final PostCaptureFragment host, final String tag) {
    super(host.getContext(), host.saveButton, tag);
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
