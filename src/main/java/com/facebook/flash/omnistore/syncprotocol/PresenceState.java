/*
 * Reads and writes a FlatBuffers table holding a threadId string and a long timestamp. A missing
 * threadId reads as null and a missing timestamp as 0L. The threadId string must be created before
 * createPresenceState or startPresenceState opens the table, because the builder cannot build a
 * string while a table is open.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PresenceState extends Table {
  public static PresenceState getRootAsPresenceState(ByteBuffer _bb) { return getRootAsPresenceState(_bb, new PresenceState()); }
  public static PresenceState getRootAsPresenceState(ByteBuffer _bb, PresenceState obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Reads the little-endian relative offset at the buffer's position and adds the position to
    // locate the table. The caller's buffer is left in little-endian order.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public PresenceState __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  public String threadId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  /**
   * Offset 6 is slot 1. A timestamp of 0 is never written, so it reads the same as an absent one.
   */
  public long timestamp() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static int createPresenceState(FlatBufferBuilder builder,
      int threadIdOffset,
      long timestamp) {
    // The 8-byte timestamp goes in before the 4-byte threadId offset so that the larger value is
    // aligned first.
    builder.startTable(2);
    PresenceState.addTimestamp(builder, timestamp);
    PresenceState.addThreadId(builder, threadIdOffset);
    return PresenceState.endPresenceState(builder);
  }

  public static void startPresenceState(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addThreadId(FlatBufferBuilder builder, int threadIdOffset) { builder.addOffset(0, threadIdOffset, 0); }
  /**
   * Passing 0L matches the default, so the field is omitted.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(1, timestamp, 0L); }
  public static int endPresenceState(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
