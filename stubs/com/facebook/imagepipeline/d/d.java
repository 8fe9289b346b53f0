package com.facebook.imagepipeline.d;

/**
 * A small replacement for the outside image pipeline's resize options (the obfuscated name the
 * app uses): the size a picture is decoded at.
 */
public class d {
  public final int width;
  public final int height;

  public d(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
