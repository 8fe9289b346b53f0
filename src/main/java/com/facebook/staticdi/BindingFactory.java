/*
 * Hands out Unset objects, whose get always throws IllegalStateException; unset, emptyProvider,
 * lazy and create each return a new one, so any field still holding one fails loudly on first use.
 */
package com.facebook.staticdi;

import com.facebook.inject.Lazy;

import javax.inject.Provider;

/**
 * Placeholders for injected provider and lazy fields, until their members injector replaces
 * them; using one before that throws.
 */
public final class BindingFactory {
  private BindingFactory() {
  }

  public static <T> Unset<T> unset() {
    return new Unset<T>();
  }

  public static <T> Unset<T> emptyProvider() {
    return unset();
  }

  public static <T> Unset<T> lazy() {
    return unset();
  }

  public static <T> Unset<T> create() {
    return unset();
  }

  /**
   * A provider and lazy whose value was never injected.
   */
  public static final class Unset<T> implements Provider<T>, Lazy<T> {
    /**
     * One get serves both Provider and Lazy, so the same object can fill either kind of field.
     */
    @Override
    public T get() {
      throw new IllegalStateException("Used before its members injector has run");
    }
  }
}
