package com.facebook.flash.app.postcapture;

import com.facebook.analytics2.logger.EventLogger;

final class FragmentTaggedAnalyticsLogger extends TaggedInboxEntry {

  final PostCaptureFragment host;

  public FragmentTaggedAnalyticsLogger(final PostCaptureFragment host, final String tag) {
    super(host.getContext(), host.saveButton, tag);
    this.host = host;
  }

  @Override
  protected final void handleTap(int actionType, EventLogger logger) {
    host.logTapEvent(logger, getLogTarget());
    if (!host.showStoryNux()) {
      super.handleTap(actionType, logger);
    }
  }
}
