/*
 * Argument checks that throw unchecked exceptions on failure.
 */
package com.facebook.common.internal;

/**
 * Argument checks that throw on failure.
 */
public final class Preconditions {

  private Preconditions() {}

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgument(boolean expression, Object errorMessage) {
    if (!expression) {
      // A null message becomes the text "null".
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }

  /**
   * Returns the reference so the check can wrap an expression.
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
}
