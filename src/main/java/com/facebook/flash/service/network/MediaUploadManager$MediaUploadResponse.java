package com.facebook.flash.service.network;

/**
 * The result signifies the handles returned by the server.
 */
public class MediaUploadManager$MediaUploadResponse {
  /**
   * One entry per handle that the server returned for the upload.
   */
  public final MediaHandle[] handles;

  public MediaUploadManager$MediaUploadResponse(MediaHandle[] handles) {
    this.handles = handles;
  }
}
