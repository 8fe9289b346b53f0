/*
 * Three argument-free callbacks, one per page button.
 */
package com.facebook.flash.app.view.navigation;

/**
 * Told when a page button of the navigation bar is tapped.
 */
public interface NavigationEventListener {
  void onInboxButtonClicked();

  void onStoriesButtonClicked();

  void onFriendsButtonClicked();
}
