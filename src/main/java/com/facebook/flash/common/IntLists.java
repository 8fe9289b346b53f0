/*
 * Copies Integer lists into new int arrays in order; a null element throws NullPointerException on
 * unboxing.
 */
package com.facebook.flash.common;

import java.util.List;

/**
 * List of Integer to int[].
 */
public final class IntLists {
  private IntLists() {
  }

  public static int[] toArray(List<Integer> list) {
    int[] result = new int[list.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = list.get(i);
    }
    return result;
  }
}
