package com.facebook.content;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside content store: the static binding table builds it, and the app
 * calls none of its members, so it is one shared instance with no members.
 */
public class ContentStore {
  private static volatile ContentStore instance;

  public static final ContentStore getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ContentStore.class) {
        if (instance == null) {
          instance = new ContentStore();
        }
      }
    }
    return instance;
  }
}
