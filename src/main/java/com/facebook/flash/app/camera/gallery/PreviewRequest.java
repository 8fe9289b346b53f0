/*
 * Carries the file path of a gallery image to open in the post-capture preview.
 */
package com.facebook.flash.app.camera.gallery;

public final class PreviewRequest {
  private final String path;

  PreviewRequest(String path) {
    this.path = path;
  }

  public final String getPath() {
    return this.path;
  }
}
