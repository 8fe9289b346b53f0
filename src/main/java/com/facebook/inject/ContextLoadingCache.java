package com.facebook.inject;

import android.content.Context;

import com.google.a.b.d;
import com.google.a.b.e;
import com.google.a.b.j;
import com.google.a.b.m;
import com.google.a.b.n;

/**
 * A loading cache keyed by Context.
 */
public final class ContextLoadingCache<T>
    extends m<Context, T> {

  /**
   * Creates the value for a Context on the first lookup of that Context.
   */
  private final j<Context, T> loader;

  private n<Context, T> cache;

  public ContextLoadingCache(j<Context, T> loader) {
    this.loader = loader;
    cache = buildCache();
  }

  /**
   * All three accessors return the one cache built in the constructor.
   */
  @Override
  protected final n<Context, T> c() {
    return cache;
  }

  private n<Context, T> buildCache() {
    return e.a()
        .i()
        .k()
        .f()
        .a(loader);
  }

  @Override
  protected final d a() {
    return c();
  }

  @Override
  protected final Object b() {
    return c();
  }
}
