package com.facebook.imagepipeline.f;

import com.facebook.base.app.AppContext;
import com.facebook.r.b.v;

import java.io.File;

/**
 * A small replacement for the outside image pipeline factory (an obfuscated name the app uses):
 * a() gives the process's factory, c() its main disk file cache, kept under the app's cache
 * directory.
 */
public class n {
  private static n instance;

  private final v mainFileCache;

  private n(v mainFileCache) {
    this.mainFileCache = mainFileCache;
  }

  public static synchronized n a() {
    if (instance == null) {
      instance = new n(new v(new File(AppContext.get().getCacheDir(), "image_cache")));
    }
    return instance;
  }

  public v c() {
    return mainFileCache;
  }
}
