/*
 * Returns the RequestParams builder seeded with the key and its values, so callers can add more
 * entries before building.
 */
package com.facebook.flash.common;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;

/**
 * Request parameters with list values, as RequestParams builds them.
 */
public final class ParamMaps {
  private ParamMaps() {
  }

  public static ImmutableMap.Builder<String, String> builderWith(
      String key, Collection<String> values) {
    return RequestParams.of(key, values);
  }
}
