/*
 * Reads and writes a FlatBuffers table with four fields: an id string, a title string, a vector of
 * Participant tables and a status byte. Each reader looks its field up through the table's vtable
 * and returns null or 0 when the field was not stored. A writer must first build the strings,
 * every Participant and the participants vector. It then calls createGroup, or startGroup, the add
 * methods and endGroup, and calls finishGroupBuffer when Group is the buffer's root.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Group extends Table {
  public static Group getRootAsGroup(ByteBuffer _bb) { return getRootAsGroup(_bb, new Group()); }
  public static Group getRootAsGroup(ByteBuffer _bb, Group obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The four bytes at the buffer's position hold the root table's offset relative to that
    // position, so adding position gives the absolute table start. The order() call also switches
    // the caller's buffer to little-endian.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public Group __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  /**
   * Vtable offset 4 is slot 0, because each slot's offset is 4 + 2 × slot.
   */
  public String id() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer idAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public String title() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer titleAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public Participant participants(int j) { return participants(new Participant(), j); }
  /**
   * Offset 8 is slot 2. The j-th entry is a 4-byte relative offset that __indirect follows to the
   * Participant table, and j is not checked against participantsLength().
   */
  public Participant participants(Participant obj, int j) { int o = __offset(8); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int participantsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public byte status() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public static int createGroup(FlatBufferBuilder builder,
      int idOffset,
      int titleOffset,
      int participantsOffset,
      byte status) {
    // The 4 here must cover slots 0 to 3. The 4-byte offsets are added before the 1-byte status so
    // that the larger values are aligned first and padding stays small.
    builder.startTable(4);
    Group.addParticipants(builder, participantsOffset);
    Group.addTitle(builder, titleOffset);
    Group.addId(builder, idOffset);
    Group.addStatus(builder, status);
    return Group.endGroup(builder);
  }

  public static void startGroup(FlatBufferBuilder builder) { builder.startTable(4); }
  /**
   * Passing 0 equals the default, so the builder leaves the field out and id() reads it back as
   * null.
   */
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(0, idOffset, 0); }
  public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(1, titleOffset, 0); }
  public static void addParticipants(FlatBufferBuilder builder, int participantsOffset) { builder.addOffset(2, participantsOffset, 0); }
  /**
   * Elements are added from last to first because the builder fills its buffer from the back, so
   * data[0] still ends up as element 0.
   */
  public static int createParticipantsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startParticipantsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  /**
   * A status of 0 is not stored, and status() returns 0 for it as well, so an explicit 0 and a
   * missing field read the same.
   */
  public static void addStatus(FlatBufferBuilder builder, byte status) { builder.addByte(3, status, 0); }
  public static int endGroup(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public static void finishGroupBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
