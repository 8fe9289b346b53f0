/*
 * Copies spring.c() into a GalleryThumbnailView's X and Y scale; using the same value on both axes
 * keeps the square cell square while it scales.
 */
package com.facebook.flash.app.camera.gallery;

final class ScaleSpringListener extends com.facebook.rebound.c_2 {
  final GalleryThumbnailView view;

  ScaleSpringListener(GalleryThumbnailView view) {
    this.view = view;
  }

  @Override
  public final void a(com.facebook.rebound.e spring) {
    float value = (float) spring.c();

    view.setScaleX(value);
    view.setScaleY(value);
  }
}
