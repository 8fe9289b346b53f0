/*
 * A navigation state at index 2 with only default behaviour.
 */
package com.facebook.flash.app.view.navigation;

/** The inbox page. */
final class InboxState extends NavigationState {
  InboxState(MainNavigationBar bar) {
    super(bar, 2);
  }
}
