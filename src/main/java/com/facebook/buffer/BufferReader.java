/*
 * Keeps a little-endian duplicate of a given ByteBuffer plus a TableCache sized to that buffer's
 * capacity, and getBuffer hands out further views that start at position zero. Debug text lives in
 * a lazily created SparseArray of extras: log writes a timestamped line to slot 5, and
 * buildDebugString joins it with a string list from slot 6. That joined text becomes the message
 * of any BufferException raised while the constructor builds the cache.
 */
package com.facebook.buffer;

import android.os.SystemClock;
import android.util.SparseArray;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.stringformat.StringFormatUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

public final class BufferReader {
    /**
     * Static, so it switches logging for every reader at once; while false, log does nothing and
     * exception messages are empty.
     */
    private static volatile boolean loggingEnabled = false;
    private final ByteBuffer buffer;
    private volatile TableCache cache;
    private boolean cacheEnabled;
    private SparseArray<Object> extras;
    private final Object lock;
    private int[] offsetCache;
    private final BufferOwner owner;

    public final void log(String message) {
        if (loggingEnabled) {
            Preconditions.checkNotNull(message);
            synchronized (this.lock) {
                // Example: thread main at 5230 ms since boot logging "opened" stores "[main @
                // 5230] opened"; each call replaces the previous slot-5 value.
                setExtra(5, StringFormatUtil.formatStrLocaleSafe("[%s @ %d] %s", Thread.currentThread().getName(), Long.valueOf(SystemClock.elapsedRealtime()), message));
            }
        }
    }

    private String buildDebugString() {
        String str = "";
        if (!loggingEnabled) {
            return str;
        }
        synchronized (this.lock) {
            Object source = getExtra(5);
            if (source instanceof String) {
                Object history = getExtra(6);
                StringBuilder result = new StringBuilder();
                result.append("Source: ").append(source);
                // Entries are cast to String one by one, so slot 6 must hold only strings.
                if (history instanceof ArrayList) {
                    result.append("\nHistory:");
                    Iterator it = ((ArrayList) history).iterator();
                    while (it.hasNext()) {
                        String entry = (String) it.next();
                        result.append("\n").append(entry);
                    }
                }
                str = result.toString();
            }
        }
        return str;
    }

    private static ByteBuffer duplicateFromStart(ByteBuffer orig) {
        ByteBuffer dup = null;
        if (orig != null) {
            // A duplicate shares the bytes but has its own position and starts big-endian, hence
            // both are reset here; a null input returns null.
            dup = orig.duplicate();
            dup.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) dup).position(0);
        }
        return dup;
    }

    public BufferReader(ByteBuffer bb) {
        this.lock = new Object();
        this.offsetCache = null;
        // Duplicating leaves the caller's position and limit unaffected by this reader's reads.
        this.buffer = bb.duplicate();
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.cacheEnabled = true;
        this.owner = null;
        if (this.cacheEnabled) {
            try {
                this.cache = new TableCache(this.buffer.capacity());
            } catch (Exception e) {
                // wrapException throws the BufferException itself, so control never comes back to
                // this throw.
                throw wrapException(e);
            }
        }
    }

    public final ByteBuffer getBuffer() {
        return duplicateFromStart(this.buffer);
    }

    public final synchronized void setExtra(int index, Object extra) {
        if (this.extras == null) {
            this.extras = new SparseArray();
        }
        this.extras.put(index, extra);
    }

    private synchronized Object getExtra(int index) {
        return this.extras == null ? null : this.extras.get(index);
    }

    private BufferException wrapException(Exception ex) {
        throw new BufferException(buildDebugString(), ex);
    }
}
