package com.facebook.imagepipeline.k;

import android.net.Uri;

import com.facebook.imagepipeline.d.d;

/**
 * A small replacement for the outside image pipeline's image request builder (the obfuscated name
 * the app uses): a(uri) starts one, a(resize) and a(cacheChoice) set its size and cache, n()
 * builds the request.
 */
public class e {
  private final Uri uri;
  private d resizeOptions;
  private a_2 cacheChoice = a_2.DEFAULT;

  private e(Uri uri) {
    this.uri = uri;
  }

  public static e a(Uri uri) {
    return new e(uri);
  }

  public final e a(d resizeOptions) {
    this.resizeOptions = resizeOptions;
    return this;
  }

  public final e a(a_2 cacheChoice) {
    this.cacheChoice = cacheChoice;
    return this;
  }

  public final c_2 n() {
    // Builds with none of the URI checks Fresco's ImageRequestBuilder.build() makes.
    return new c_2(uri, resizeOptions, cacheChoice);
  }
}
