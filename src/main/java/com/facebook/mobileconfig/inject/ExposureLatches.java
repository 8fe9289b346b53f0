/*
 * One-shot flags: tryAcquire flips an index from 0 to 1 atomically, so only its first caller gets
 * true; an out-of-range index throws.
 */
package com.facebook.mobileconfig.inject;

import java.util.concurrent.atomic.AtomicIntegerArray;

public final class ExposureLatches {
  private final AtomicIntegerArray latches;

  public ExposureLatches(int count) {
    latches = new AtomicIntegerArray(count);
  }

  public final boolean tryAcquire(int index) {
    return latches.compareAndSet(index, 0, 1);
  }
}
