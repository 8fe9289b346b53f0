/*
 * A Provider whose value is resolved once and then returned unchanged.
 */
package com.facebook.inject;

import javax.inject.Provider;

/**
 * A value resolved on the first get(), and kept; it serves where a provider is wanted, giving the
 * same value each time.
 */
public interface Lazy<T> extends Provider<T> {
  @Override
  T get();
}
