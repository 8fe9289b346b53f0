/*
 * Runs a PhotoSaveTask tied to the send fragment's context and send button. Before each toast, it
 * passes the event and the notifyCancelled() result to the fragment's logSaveEvent.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.app.postcapture.PhotoSaveTask;

final class SendLogger extends PhotoSaveTask {
  final SendFragment fragment;

  public SendLogger(SendFragment fragment) {
    super(fragment.getContext(), fragment.sendButton);
    this.fragment = fragment;
  }

  @Override
  protected final void showToast(int resId, AnalyticsEvent event) {
    fragment.logSaveEvent(event, notifyCancelled());
    super.showToast(resId, event);
  }
}
