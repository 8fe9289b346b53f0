/*
 * No value comes with the call, so a listener reads the inbox count back from the manager.
 */
package com.facebook.flash.app.notifications;

/**
 * Told by the badge manager when the count on the inbox badge changed. Called on the main
 * thread.
 */
public interface InboxBadgeListener {
  void onBadgeCountChanged();
}
