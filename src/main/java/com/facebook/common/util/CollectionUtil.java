/*
 * Null-safe collection check.
 */
package com.facebook.common.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionUtil {

  private CollectionUtil() {}

  public static boolean isNotEmpty(Collection<?> collection) {
    // A null collection counts as empty.
    return collection != null && !collection.isEmpty();
  }
}
