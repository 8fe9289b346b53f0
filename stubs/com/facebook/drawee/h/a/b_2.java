package com.facebook.drawee.h.a;

import com.facebook.imagepipeline.f.h;

/**
 * A small replacement for the outside image library's entry point (the obfuscated name the app
 * uses): gives the one image pipeline of the process.
 */
public final class b_2 {
  private static final h IMAGE_PIPELINE = new h();

  private b_2() {
  }

  /** The image pipeline. */
  public static h b() {
    return IMAGE_PIPELINE;
  }

  /** A new controller builder. */
  public static d a() {
    return new d();
  }
}
