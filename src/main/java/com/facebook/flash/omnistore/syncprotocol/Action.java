/*
 * Reads and writes a three-field FlatBuffers table for an action: a 64-bit timestamp plus two
 * single-byte codes. Readers wrap a position in a shared buffer. Writers must run between the
 * builder's startTable and endTable, and createAction does both in one call.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class Action extends Table {
  /**
   * Repoints this object at table offset _i in _bb, so one Action can be reused across many tables
   * without allocating.
   */
  public Action __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  /**
   * An absent timestamp reads as 0L.
   */
  public long timestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  /**
   * Fields: timestamp 0, type 1 (an ActionType value), mediaType 2.
   */
  public static int createAction(FlatBufferBuilder builder,
      long timestamp,
      byte type,
      byte mediaType) {
    // The argument 3 is the field count. The 8-byte timestamp goes first, then the two bytes.
    builder.startTable(3);
    Action.addTimestamp(builder, timestamp);
    Action.addMediaType(builder, mediaType);
    Action.addType(builder, type);
    return Action.endAction(builder);
  }

  /**
   * The last argument is the default: a value equal to it, such as a timestamp of 0, is not
   * stored, and the reader still returns 0L for the absent field.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(1, type, 0); }
  public static void addMediaType(FlatBufferBuilder builder, byte mediaType) { builder.addByte(2, mediaType, 0); }
  public static int endAction(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
