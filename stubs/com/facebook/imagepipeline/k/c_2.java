package com.facebook.imagepipeline.k;

import android.net.Uri;

import com.facebook.imagepipeline.d.d;

/**
 * A small replacement for the outside image pipeline's image request (the obfuscated name the app
 * uses): the picture's URI, the size to decode it at (null: its own) and its cache.
 */
public class c_2 {
  private final Uri sourceUri;
  private final d resizeOptions;
  private final a_2 cacheChoice;

  c_2(Uri sourceUri, d resizeOptions, a_2 cacheChoice) {
    this.sourceUri = sourceUri;
    this.resizeOptions = resizeOptions;
    this.cacheChoice = cacheChoice;
  }

  public final Uri getSourceUri() {
    return sourceUri;
  }

  public final d getResizeOptions() {
    return resizeOptions;
  }

  public final a_2 getCacheChoice() {
    return cacheChoice;
  }
}
