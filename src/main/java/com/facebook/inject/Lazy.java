package com.facebook.inject;

/**
 * A value resolved on the first get(), and kept.
 */
public interface Lazy<T> {
  T get();
}
