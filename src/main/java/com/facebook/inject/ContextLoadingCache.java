/*
 * Wraps one Guava LoadingCache, built once in the constructor from the given loader, and forwards
 * every cache call to it.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.ForwardingLoadingCache;
import com.google.common.cache.LoadingCache;

/**
 * A loading cache keyed by Context.
 */
public final class ContextLoadingCache<T>
    extends ForwardingLoadingCache<Context, T> {

  private final CacheLoader<Context, T> loader;

  private LoadingCache<Context, T> cache;

  public ContextLoadingCache(CacheLoader<Context, T> loader) {
    this.loader = loader;
    cache = buildCache();
  }

  @Override
  protected final LoadingCache<Context, T> delegate() {
    return cache;
  }

  private LoadingCache<Context, T> buildCache() {
    // Weak keys compare Contexts by identity and let a Context be collected once nothing else
    // holds it. Weak values can be collected too, and the next lookup for that key then reloads
    // through the loader; recordStats makes stats() report hits and misses.
    return CacheBuilder.newBuilder()
        .weakKeys()
        .weakValues()
        .recordStats()
        .build(loader);
  }
}
