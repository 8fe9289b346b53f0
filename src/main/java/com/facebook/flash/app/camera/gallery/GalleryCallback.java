/*
 * Receives the gallery entries once GalleryLoader has loaded them.
 */
package com.facebook.flash.app.camera.gallery;

import java.util.List;

public interface GalleryCallback {
  void onEntriesLoaded(final List<GalleryEntry> entries);
}
