/*
 * A navigation state at index 0 that keeps every default behaviour.
 */
package com.facebook.flash.app.view.navigation;

/** The friends page. */
final class FriendsState extends NavigationState {
  FriendsState(MainNavigationBar bar) {
    super(bar, 0);
  }
}
