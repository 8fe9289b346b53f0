/*
 * Resolves a static binding id once. The first get() calls BindingLookup with the stored injector
 * and then drops the injector, so later calls return the kept value, even a null one.
 */
package com.facebook.inject;

import com.facebook.staticdi.BindingLookup;

/**
 * Looks the binding with an id of BindingKeys up on the first get(), and keeps it.
 */
public final class KeyedLazy<T> implements Lazy<T> {
  private final int key;
  private Injector2 injector;
  private T value;

  public KeyedLazy(int key, Injector2 injector) {
    this.key = key;
    this.injector = injector;
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized T get() {
    if (injector != null) {
      value = (T) BindingLookup.get(key, injector);
      injector = null;
    }
    return value;
  }
}
