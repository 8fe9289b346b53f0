package com.facebook.inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A multibinding: the set bound to the key holds one instance of each added binding.
 */
public final class InboxItem<T> {
  private final Key<T> key;
  private final List<Key<? extends T>> elements = new ArrayList<Key<? extends T>>();

  public InboxItem(Key<T> key) {
    this.key = key;
  }

  public Key<T> getKey() {
    return key;
  }

  public InboxItem<T> add(Class<? extends T> element) {
    return add(Key.get(element));
  }

  public InboxItem<T> add(Key<? extends T> element) {
    elements.add(element);
    return this;
  }

  public List<Key<? extends T>> getElements() {
    return Collections.unmodifiableList(elements);
  }
}
