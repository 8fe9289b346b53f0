package com.facebook.imagepipeline.a;

/**
 * A small replacement for the outside image pipeline's image info (the obfuscated name the app
 * uses): f() the width and g() the height of a loaded picture.
 */
public interface e {
  int f();

  int g();
}
