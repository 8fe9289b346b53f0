/*
 * The callback carries no count, so a listener reads it from the manager's getter.
 */
package com.facebook.flash.app.notifications;

/**
 * Told by the badge manager when the count on the friends badge changed. Called on the main
 * thread.
 */
public interface FriendsBadgeListener {
  void onBadgeCountChanged();
}
