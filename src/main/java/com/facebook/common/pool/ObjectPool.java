/*
 * Bounded LIFO pool of reusable objects: get() pops the newest stored object or has the factory
 * create one, and release() cleans an object through the factory and stores it. The backing array
 * grows by bucketSize up to maxSize and shrinks by bucketSize, not below minSize, once decay
 * applies; get() and release() both synchronize on the pool.
 */
package com.facebook.common.pool;

import com.facebook.common.time.Clock;

import java.lang.reflect.Array;

public class ObjectPool<T> {

  final static Class<?> TAG = ObjectPool.class;

  private final Class<T> type;
  private final int minSize;
  private final int maxSize;
  private final int bucketSize;
  private final long decayTimeMs;
  private final PoolFactory<T> creator;
  private final Clock clock;

  private T[] items;
  private int size;

  // The last time this pool was used.  This is used for decay.
  private long lastUsedTime;

  public ObjectPool(
      Class<T> type,
      int minSize,
      int maxSize,
      int bucketSize,
      long decayTimeMs,
      PoolFactory<T> creator,
      Clock clock) {
    this.type = type;
    this.minSize = Math.max(minSize, 0);
    this.maxSize = Math.max(this.minSize, maxSize);
    this.bucketSize = Math.max(bucketSize, 1);
    this.decayTimeMs = decayTimeMs;
    this.creator = creator;
    this.clock = clock;
    items = (T[]) Array.newInstance(type, this.minSize);
  }

  public final synchronized T get() {
    T rval;
    if (size > 0) {
      size--;
      rval = items[size];
      items[size] = null;
    } else {
      rval = creator.create();
    }
    return rval;
  }

  /**
   * An object arriving when size already equals maxSize is cleaned, then dropped. With a 16-slot
   * array and bucketSize 16, the 17th stored object grows the array to 32 slots.
   */
  public final synchronized void release(T o) {
    maybeDecay();
    creator.release(o);
    if (size < maxSize) {
      if (size + 1 > items.length) {
        resize(Math.min(maxSize, items.length + bucketSize));
      }
      items[size++] = o;
    }
  }

  /**
   * lastUsedTime is refreshed while fewer than two buckets are stored, so decay needs that level
   * held past decayTimeMs; with maxSize under twice bucketSize it never fires.
   */
  private synchronized void maybeDecay() {
    long now = clock.now();
    if (size < bucketSize * 2) {
      lastUsedTime = now;
    }
    if (now - lastUsedTime > decayTimeMs) {
      decay();
    }
  }

  private synchronized void decay() {
    int targetSize = Math.max(items.length - bucketSize, minSize);
    if (targetSize != items.length) {
      resize(targetSize);
    }
  }

  /**
   * Shrinking drops stored objects at indexes past newSize.
   */
  private void resize(int newSize) {
    T[] newItems = (T[]) Array.newInstance(type, newSize);
    System.arraycopy(items, 0, newItems, 0, Math.min(items.length, newSize));
    items = newItems;
    size = Math.min(size, newSize);
  }
}
