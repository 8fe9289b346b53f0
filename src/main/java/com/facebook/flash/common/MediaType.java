/*
 * Describes each media kind by key, file extension and MIME type, and maps a key back to its kind.
 */
package com.facebook.flash.common;

/**
 * Photo or video. key and value are the lower-case names passed in fragment arguments and
 * analytics; typeName is the enum name stored in the upload database (read back with valueOf);
 * extension is the file extension, with its dot.
 */
public enum MediaType {
  PHOTO("photo", ".jpg", "image/jpeg"),
  VIDEO("video", ".mp4", "video/mp4");

  public final String key;
  public final String value;
  public final String typeName;
  public final String extension;
  public final String mimeType;

  MediaType(String key, String extension, String mimeType) {
    this.key = key;
    this.value = key;
    // name() is already set inside the constructor, so typeName is PHOTO or VIDEO, which matches
    // valueOf.
    this.typeName = name();
    this.extension = extension;
    this.mimeType = mimeType;
  }

  /**
   * Parses a key; anything else, null included, is a photo.
   */
  public static MediaType fromKey(String key) {
    // Matching is exact and case-sensitive: video gives VIDEO, while Video gives PHOTO.
    return VIDEO.key.equals(key) ? VIDEO : PHOTO;
  }

  public static MediaType fromString(String value) {
    return fromKey(value);
  }
}
