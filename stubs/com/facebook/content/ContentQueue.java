package com.facebook.content;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside content queue: the static binding table builds it, and the app
 * calls none of its members, so it is one shared instance with no members.
 */
public class ContentQueue {
  private static volatile ContentQueue instance;

  public static final ContentQueue getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContentQueue.class) {
        if (instance == null) {
          instance = new ContentQueue();
        }
      }
    }
    return instance;
  }
}
