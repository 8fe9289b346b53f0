/*
 * Keeps a hash map together with a separate list of keys in the order they were first inserted.
 * Lookups, membership and key views go through the map, so keys() has hash order, not insertion
 * order. Insertion order is kept only in the package-visible order list. Every path that removes a
 * key, including the iterator, must also drop it from that list so the two stay in step.
 */
package com.facebook.cameracore.mediapipeline.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InsertionOrderedMap<K, V> {
    private final Map<K, V> map = new HashMap<>();
    /**
     * Holds each key at most once, because put appends only keys the map lacks; readers in the
     * package use it for first-insertion order.
     */
    final List<K> order = new ArrayList<>();

    public final Set<K> keys() {
        return map.keySet();
    }

    public final V get(K key) {
        return map.get(key);
    }

    public final boolean isEmpty() {
        return map.isEmpty();
    }

    public final boolean contains(K key) {
        return map.containsKey(key);
    }

    /**
     * Removes the key from both structures; a key that is absent changes neither.
     */
    public final void remove(K key) {
        map.remove(key);
        order.remove(key);
    }

    public final void put(K key, V value) {
        // Replacing the value of an existing key keeps its original position in the order, so
        // re-putting a key never moves or duplicates it.
        if (!map.containsKey(key)) {
            order.add(key);
        }
        map.put(key, value);
    }

    // Removing through this iterator also drops the key from the insertion order.
    public final Iterator<K> keyIterator() {
        final Iterator<K> iterator = map.keySet().iterator();
        return new Iterator() {
            private Object last;

            @Override
            public final boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public final Object next() {
                Object next = iterator.next();
                last = next;
                return next;
            }

            @Override
            public final void remove() {
                iterator.remove();
                order.remove(last);
            }
        };
    }
}
