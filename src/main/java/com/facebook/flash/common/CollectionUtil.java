/*
 * Unboxes a collection of Integers into an int array in iteration order.
 */
package com.facebook.flash.common;

import java.util.Collection;

/**
 * Collection of Integer to int[].
 */
public final class CollectionUtil {
  private CollectionUtil() {
  }

  public static int[] toIntArray(Collection<Integer> values) {
    int[] result = new int[values.size()];
    int i = 0;
    for (Integer value : values) {
      // A null element throws NullPointerException on unboxing, and an empty collection gives an
      // empty array.
      result[i++] = value;
    }
    return result;
  }
}
