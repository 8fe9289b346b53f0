package com.facebook.imagepipeline.k;

/**
 * A small replacement for the outside image pipeline's cache choice (the obfuscated name the app
 * uses): the disk cache a request's picture goes to, the one for small pictures or the default.
 */
public enum a_2 {
  SMALL,
  DEFAULT
}
