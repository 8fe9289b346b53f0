package com.facebook.flash.app.camera.gallery;

import android.support.v7.widget.eo;
import android.view.View;

/**
 * Holder for a single GalleryThumbnailView cell.
 */
final class GalleryViewHolder extends eo {
  public GalleryViewHolder(final View itemView) {
    super(itemView);
  }
}
