/*
 * Jackson fills the single string from the reply's media_ids field and skips every other field;
 * without that field the getter returns null.
 */
package com.facebook.flash.app.media.upload.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of a finished media upload: the ids the server gave the media, one per channel it was
 * sent to, comma-separated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResumableUploadPostResult {
  @JsonProperty("media_ids")
  private String mediaIds;

  public String getMediaIds() {
    return mediaIds;
  }
}
