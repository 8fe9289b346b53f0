/*
 * Wraps the URL that a finished download yields.
 */
package com.facebook.flash.service.network.download;

import com.google.common.base.Function;

public class MediaDownloadResponse {
  public final String url;

  public MediaDownloadResponse(String url) {
    this.url = url;
  }

  /**
   * Maps a response to its url for Guava transforms; a null response maps to null instead of
   * throwing.
   */
  public static final Function<MediaDownloadResponse, String> URL_FUNCTION =
      new Function<MediaDownloadResponse, String>() {
        @Override
        public String apply(MediaDownloadResponse response) {
          return response == null ? null : response.url;
        }
      };
}
