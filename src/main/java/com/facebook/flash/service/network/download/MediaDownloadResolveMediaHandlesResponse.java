/*
 * Jackson-bound body holding resolved URL strings; unknown JSON properties are skipped instead of
 * failing deserialization.
 */
package com.facebook.flash.service.network.download;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaDownloadResolveMediaHandlesResponse {

  private String[] urls;

  public MediaDownloadResolveMediaHandlesResponse() {
  }

  public void setUrls(String[] urls) {
    this.urls = urls;
  }

  public String[] getUrls() {
    return this.urls;
  }
}
