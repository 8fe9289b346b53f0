/*
 * Navigation state at index 4 that uses its enter and exit hooks to tell the bar when the gallery
 * shows and hides.
 */
package com.facebook.flash.app.view.navigation;

/** The gallery, shown over the camera page. */
final class GalleryState extends NavigationState {
  GalleryState(MainNavigationBar bar) {
    super(bar, 4);
  }

  @Override
  void enter(NavigationState previous, boolean animate) {
    bar.onGalleryShown();
  }

  @Override
  void exit(NavigationState next) {
    bar.onGalleryHidden();
  }
}
