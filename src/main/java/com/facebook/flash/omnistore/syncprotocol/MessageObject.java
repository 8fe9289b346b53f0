/*
 * Wraps a Message table together with an objectType byte and a sandboxHost string. The wrapper can
 * be the root of a buffer through getRootAsMessageObject and finishMessageObjectBuffer. Writers
 * build the Message and the sandboxHost string first, then call createMessageObject or the
 * start/add/end methods, then finish.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MessageObject extends Table {
  public static MessageObject getRootAsMessageObject(ByteBuffer _bb) { return getRootAsMessageObject(_bb, new MessageObject()); }
  public static MessageObject getRootAsMessageObject(ByteBuffer _bb, MessageObject obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Adds the relative root offset stored at the buffer's position to that position to find the
    // table. The call also switches the caller's buffer to little-endian.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public MessageObject __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  /**
   * Slot 0 is a byte, and it reads 0 both when stored as 0 and when absent.
   */
  public byte objectType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public Message object() { return object(new Message()); }
  /**
   * Slot 1 holds a relative offset to the nested Message, which __indirect resolves. Returns null
   * when no message was written.
   */
  public Message object(Message obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public String sandboxHost() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer sandboxHostAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }

  public static int createMessageObject(FlatBufferBuilder builder,
      byte objectType,
      int objectOffset,
      int sandboxHostOffset) {
    // Three slots. The two offsets are added before the byte field so the 4-byte values are
    // aligned first.
    builder.startTable(3);
    MessageObject.addSandboxHost(builder, sandboxHostOffset);
    MessageObject.addObject(builder, objectOffset);
    MessageObject.addObjectType(builder, objectType);
    return MessageObject.endMessageObject(builder);
  }

  public static void startMessageObject(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addObjectType(FlatBufferBuilder builder, byte objectType) { builder.addByte(0, objectType, 0); }
  public static void addObject(FlatBufferBuilder builder, int objectOffset) { builder.addOffset(1, objectOffset, 0); }
  public static void addSandboxHost(FlatBufferBuilder builder, int sandboxHostOffset) { builder.addOffset(2, sandboxHostOffset, 0); }
  public static int endMessageObject(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * Writes the root offset in front of the data so that getRootAsMessageObject can find the table.
   * Call it once, after endMessageObject.
   */
  public static void finishMessageObjectBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
