/*
 * Navigation state for the stories page, built with the bar and 3.
 */
package com.facebook.flash.app.view.navigation;

/** The stories page. */
final class StoriesState extends NavigationState {
  StoriesState(MainNavigationBar bar) {
    super(bar, 3);
  }
}
