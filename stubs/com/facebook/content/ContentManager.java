package com.facebook.content;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside content manager: the static binding table builds it, and the app
 * calls none of its members, so it is one shared instance with no members.
 */
public class ContentManager {
  private static volatile ContentManager instance;

  public static final ContentManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContentManager.class) {
        if (instance == null) {
          instance = new ContentManager();
        }
      }
    }
    return instance;
  }
}
