/*
 * Turns a collection into indexed request parameters inside a Guava ImmutableMap builder. of and
 * its aliases start a new builder, while putValues and addList add to a builder the caller already
 * holds; every path ends in NetworkExecutor.addIndexedValues.
 */
package com.facebook.flash.common;

import com.facebook.flash.service.network.NetworkExecutor;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Request parameters with list values. A list goes out as one parameter per item, "key[0]",
 * "key[1]" and so on, as NetworkExecutor.addIndexedValues writes it.
 */
public final class RequestParams {
  private RequestParams() {
  }

  /**
   * A new builder holding the list.
   */
  public static ImmutableMap.Builder<String, String> of(String key, Collection<String> values) {
    ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
    // ImmutableMap.Builder rejects a repeated key at build(), so adding the same key's list twice
    // to one builder fails there.
    putValues(key, values, builder);
    return builder;
  }

  public static ImmutableMap.Builder<String, String> withValues(
      String key, Collection<String> values) {
    return of(key, values);
  }

  public static ImmutableMap.Builder<String, String> withList(
      String key, Collection<String> values) {
    return of(key, values);
  }

  /**
   * Adds the list to the builder.
   */
  public static void putValues(
      String key, Collection<String> values, ImmutableMap.Builder<String, String> builder) {
    // The copy hands addIndexedValues a list whose order, and so whose indexes, follow the
    // collection's iteration order.
    NetworkExecutor.addIndexedValues(builder, key, new ArrayList<String>(values));
  }

  public static void addList(
      String key, Collection<String> values, ImmutableMap.Builder<String, String> builder) {
    putValues(key, values, builder);
  }
}
