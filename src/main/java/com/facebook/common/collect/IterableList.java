/*
 * Copies the given list and wraps the copy unmodifiable, so changes to the source are not seen and
 * the iterator's remove throws UnsupportedOperationException.
 */
package com.facebook.common.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A fixed list that can only be walked in order.
 */
public final class IterableList<T> implements Iterable<T> {

  private final List<T> items;

  public IterableList(List<T> items) {
    this.items = Collections.unmodifiableList(new ArrayList<>(items));
  }

  @Override
  public Iterator<T> iterator() {
    return items.iterator();
  }
}
