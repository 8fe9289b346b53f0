/*
 * Provides a new GalleryLoader built from the application context, the main-thread executor and
 * the background executor, each looked up through GalleryModule.
 */
package com.facebook.flash.app.camera.gallery;

import com.facebook.inject.AutoProvider;

public final class GalleryCacheProvider extends AutoProvider {
  @Override
  public final GalleryLoader get() {
    return new GalleryLoader(
      GalleryModule.getAppContext(this),
      GalleryModule.getUiExecutor(this),
      GalleryModule.getBackgroundExecutor(this));
  }
}
