package com.facebook.content;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside content cache: the static binding table builds it, and the app
 * calls none of its members, so it is one shared instance with no members.
 */
public class ContentCache {
  private static volatile ContentCache instance;

  public static final ContentCache getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContentCache.class) {
        if (instance == null) {
          instance = new ContentCache();
        }
      }
    }
    return instance;
  }
}
