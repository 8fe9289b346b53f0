package com.facebook.flash.app.chat;

import com.facebook.flash.app.mqtt.ThreadPresence;

/**
 * Runnable to update the presence status of the current client in the thread.
 */
final class ThreadPresenceTask implements Runnable {
  private final ThreadPresence threadMode;
  final ChatFragment fragment;

  public ThreadPresenceTask(ChatFragment fragment, ThreadPresence threadMode) {
    this.fragment = fragment;
    this.threadMode = threadMode;
  }

  /**
   * Does nothing if the fragment's thread is null.
   */
  @Override
  public final void run() {
    if (fragment.thread != null) {
      fragment.presenceService.setPresence(fragment.thread.getId(), threadMode);
    }
  }
}
