/*
 * Records a byte capacity for a table cache; the constructor marks it open and leaves its buffer
 * and nested SparseArray map null.
 */
package com.facebook.buffer;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public final class TableCache {
    private static final Object LOCK = new Object();
    private final ByteBuffer buffer;
    private final SparseArray<SparseArray<Object>> cache;
    private final Object cacheLock;
    private int capacity;
    private boolean closed;

    protected TableCache(int capacity) {
        this.closed = false;
        this.cacheLock = new Object();
        this.buffer = null;
        this.cache = null;
        this.capacity = capacity;
    }
}
