/*
 * Carries the media handles produced by an upload; the array is stored as given, not copied.
 */
package com.facebook.flash.service.network.upload;

import com.facebook.flash.service.network.MediaHandle;

public class MediaUploadResponse {
  public final MediaHandle[] handles;

  public MediaUploadResponse(MediaHandle[] handles) {
    this.handles = handles;
  }

}
