/*
 * Reads and writes a two-field FlatBuffers table with an id string and a name string. Group stores
 * a vector of these tables and reads each entry through __init. A writer must create both strings
 * before createParticipant or startParticipant, and each string reads as null if it was not
 * stored.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Participant extends Table {
  public static Participant getRootAsParticipant(ByteBuffer _bb) { return getRootAsParticipant(_bb, new Participant()); }
  public static Participant getRootAsParticipant(ByteBuffer _bb, Participant obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The relative root offset at the buffer's position plus that position gives the table start.
    // The buffer's byte order is set to little-endian in place.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  /**
   * Repoints this object at another table so that one Participant instance can be reused across
   * reads, as Group.participants(obj, j) allows.
   */
  public Participant __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  public String id() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer idAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }

  public String name() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public static int createParticipant(FlatBufferBuilder builder,
      int idOffset,
      int nameOffset) {
    // Two slots. Name is added before id, but each value still lands in its own slot whatever the
    // call order.
    builder.startTable(2);
    Participant.addName(builder, nameOffset);
    Participant.addId(builder, idOffset);
    return Participant.endParticipant(builder);
  }

  public static void startParticipant(FlatBufferBuilder builder) { builder.startTable(2); }
  /**
   * A 0 offset is the default and is not stored, so id() then returns null.
   */
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(0, idOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); }
  public static int endParticipant(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
