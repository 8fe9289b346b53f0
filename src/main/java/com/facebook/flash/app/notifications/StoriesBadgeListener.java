/*
 * No value comes with the call, so a listener reads the stories count back from the manager.
 */
package com.facebook.flash.app.notifications;

/**
 * Told by the badge manager when the count on the stories badge changed. Called on the main
 * thread.
 */
public interface StoriesBadgeListener {
  void onBadgeCountChanged();
}
