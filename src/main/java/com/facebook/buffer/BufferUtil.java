/*
 * Holds static helpers for reading little-endian offsets from ByteBuffers.
 */
package com.facebook.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;

public final class BufferUtil {
    private static final HashMap<Class, Enum[]> enumCache;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    static {
        enumCache = new HashMap();
    }

    public static int readIndirectOffset(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        int position;
        synchronized (bb) {
            position = bb.position();
        }
        // The int stored at the position is relative to it: position 8 holding 12 gives 20. The
        // caller's buffer is left set to little-endian.
        return position + bb.getInt(position);
    }
}
