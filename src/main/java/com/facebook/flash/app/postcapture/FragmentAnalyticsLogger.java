package com.facebook.flash.app.postcapture;

import com.facebook.analytics2.logger.EventLogger;

final class FragmentAnalyticsLogger extends InboxEntry {

  final PostCaptureFragment host;

  public FragmentAnalyticsLogger(final PostCaptureFragment host) {
    super(host.getContext(), host.saveButton);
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
