/*
 * Cache loader that builds a new ContextScopedInjector for each Context key, pairing the key with
 * its ContextScope's injector. The injector is read at load time, so setInjector must have run
 * first.
 */
package com.facebook.inject;

import android.content.Context;

import com.google.common.cache.CacheLoader;

final class ContextInjectorFunction
    extends CacheLoader {
  final ContextScope scope;

  ContextInjectorFunction(ContextScope scope) {
    this.scope = scope;
  }

  @Override
  public final Object load(Object context) {
    return createInjector((Context) context);
  }

  private ContextScopedInjector createInjector(Context ctx) {
    return new ContextScopedInjector(this.scope.injector, ctx);
  }
}
