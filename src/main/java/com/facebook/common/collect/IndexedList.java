/*
 * Copies the given list at construction, so later changes to the source do not show. An index
 * outside 0 to size()-1 throws IndexOutOfBoundsException.
 */
package com.facebook.common.collect;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list read by index.
 */
public final class IndexedList<T> {

  private final List<T> items;

  public IndexedList(List<T> items) {
    this.items = new ArrayList<>(items);
  }

  public int size() {
    return items.size();
  }

  public T get(int index) {
    return items.get(index);
  }
}
