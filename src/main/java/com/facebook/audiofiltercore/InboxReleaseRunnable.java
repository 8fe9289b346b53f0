/*
 * Releases a listener's primary resource and then its secondary one, calling the matching
 * InboxListener hook after each. A null resource is skipped, and any exception ends the run
 * silently, so a failure on the primary also skips the secondary.
 */
package com.facebook.audiofiltercore;

final class InboxReleaseRunnable implements Runnable {

  final InboxListener listener;

  InboxReleaseRunnable(final InboxListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    try {
      if (listener.primaryResource != null) {
        listener.primaryResource.release();
        InboxListener.afterPrimaryRelease(listener);
      }
      if (listener.secondaryResource != null) {
        listener.secondaryResource.release();
        InboxListener.afterSecondaryRelease(listener);
      }
    } catch (Exception e) {
      // swallow exceptions
    }
  }
}
