/*
 * Holder whose value is given up by close.
 */
package com.facebook.common.references;

import java.io.Closeable;

/**
 * A reference to a value that is given up by close(); get() returns null after that.
 */
public final class CloseableReference<T> implements Closeable {

  private T value;

  public CloseableReference(T value) {
    this.value = value;
  }

  public synchronized T get() {
    return value;
  }

  @Override
  public synchronized void close() {
    // Closing twice is harmless; both accessors are synchronized, so get on another thread sees
    // null after close.
    value = null;
  }
}
