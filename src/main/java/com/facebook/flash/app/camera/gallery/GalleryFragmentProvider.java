/*
 * Injects a GalleryFragment's loader and analytics fields by looking each one up through
 * GalleryModule and passing them to GalleryFragment.injectFields.
 */
package com.facebook.flash.app.camera.gallery;

import com.facebook.inject.MembersInjector;

public final class GalleryFragmentProvider extends MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    inject((GalleryFragment) instance);
  }

  private void inject(GalleryFragment instance) {
    GalleryFragment.injectFields(
        instance,
        GalleryModule.getLoader(this),
        GalleryModule.getAnalytics(this));
  }

  /**
   * Holds no state, so every instance counts as equal to every other.
   */
  @Override
  public final boolean equals(Object other) {
    return (other instanceof GalleryFragmentProvider);
  }
}
