/*
 * Holds one gallery image: its media store id, its file path, its thumbnail path (null when no
 * thumbnail row was found) and its media type; only the two paths are exposed.
 */
package com.facebook.flash.app.camera.gallery;

import com.facebook.flash.common.MediaType;

public final class GalleryEntry {
  private final long id;
  private final String path;
  private final MediaType mediaType;
  private final String thumbnailPath;

  public GalleryEntry(long id, String path, String thumbnailPath, MediaType mediaType) {
    this.id = id;
    this.path = path;
    this.mediaType = mediaType;
    this.thumbnailPath = thumbnailPath;
  }

  public final String getPath() {
    return this.path;
  }

  public final String getThumbnailPath() {
    return this.thumbnailPath;
  }
}
