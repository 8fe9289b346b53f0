/*
 * A minimal provider interface; callers should call get() each time rather than cache the result.
 */
package com.facebook.rti.common.supplier;

/**
 * Gives a value each time it is asked, so the value may change between calls.
 */
public interface Supplier<T> {

  T get();
}
