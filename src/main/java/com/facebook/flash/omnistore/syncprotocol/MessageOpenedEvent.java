/*
 * Reads and writes a small FlatBuffers table that records a messageId string, a from string and a
 * long openedTs. Absent strings read as null and an absent openedTs reads as 0L. Both strings must
 * be created in the builder before createMessageOpenedEvent or startMessageOpenedEvent opens the
 * table. There is no finish method, so a root buffer is finished through the builder directly.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MessageOpenedEvent extends Table {
  public static MessageOpenedEvent getRootAsMessageOpenedEvent(ByteBuffer _bb) { return getRootAsMessageOpenedEvent(_bb, new MessageOpenedEvent()); }
  public static MessageOpenedEvent getRootAsMessageOpenedEvent(ByteBuffer _bb, MessageOpenedEvent obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's first int, read little-endian at its position, is the table offset relative to
    // that position. The order() call leaves the caller's buffer set to little-endian.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public MessageOpenedEvent __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  /**
   * Offset 4 is slot 0, per 4 + 2 × slot.
   */
  public String messageId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer messageIdAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public String from() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fromAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  /**
   * Offset 8 is slot 2. An openedTs of 0 is never stored, so it reads back the same as a missing
   * one.
   */
  public long openedTs() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static int createMessageOpenedEvent(FlatBufferBuilder builder,
      int messageIdOffset,
      int fromOffset,
      long openedTs) {
    // The 8-byte openedTs is added before the two 4-byte offsets, largest first, to keep alignment
    // padding small.
    builder.startTable(3);
    MessageOpenedEvent.addOpenedTs(builder, openedTs);
    MessageOpenedEvent.addFrom(builder, fromOffset);
    MessageOpenedEvent.addMessageId(builder, messageIdOffset);
    return MessageOpenedEvent.endMessageOpenedEvent(builder);
  }

  public static void startMessageOpenedEvent(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addMessageId(FlatBufferBuilder builder, int messageIdOffset) { builder.addOffset(0, messageIdOffset, 0); }
  public static void addFrom(FlatBufferBuilder builder, int fromOffset) { builder.addOffset(1, fromOffset, 0); }
  /**
   * A 0L value equals the default and is omitted from the table.
   */
  public static void addOpenedTs(FlatBufferBuilder builder, long openedTs) { builder.addLong(2, openedTs, 0L); }
  /**
   * Returns the table offset, which a caller can pass to FlatBufferBuilder.finish or store in a
   * parent table.
   */
  public static int endMessageOpenedEvent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
