package com.facebook.content;

/**
 * A plain stand-in for the outside content defaults: the static binding table builds it, and the
 * app calls none of its members.
 */
public class ContentDefaults {
  public static final ContentDefaults create() {
    return new ContentDefaults();
  }
}
