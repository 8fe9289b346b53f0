package com.facebook.content;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside content loader: the static binding table builds it, and the app
 * calls none of its members, so it is one shared instance with no members.
 */
public class ContentLoader {
  private static volatile ContentLoader instance;

  public static final ContentLoader getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContentLoader.class) {
        if (instance == null) {
          instance = new ContentLoader();
        }
      }
    }
    return instance;
  }
}
