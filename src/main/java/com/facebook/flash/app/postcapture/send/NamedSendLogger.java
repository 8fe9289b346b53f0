/*
 * Runs a VideoSaveTask with a filename, tied to the send fragment's context and send button.
 * Before each toast, it passes the event and the notifyCancelled() result to the fragment's
 * logSaveEvent.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.app.postcapture.VideoSaveTask;

final class NamedSendLogger extends VideoSaveTask {
  final SendFragment fragment;

  public NamedSendLogger(SendFragment fragment, String filename) {
    super(fragment.getContext(), fragment.sendButton, filename);
    this.fragment = fragment;
  }

  @Override
  protected final void showToast(int resId, AnalyticsEvent event) {
    fragment.logSaveEvent(event, notifyCancelled());
    super.showToast(resId, event);
  }
}
