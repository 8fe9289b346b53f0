/*
 * FlatBuffers table holding one integer config value stored as a 64-bit long. It is read from a
 * little-endian buffer and written with the usual start, add and end helpers or with
 * createFBIntConfigParameter. An absent slot reads as 0.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBIntConfigParameter extends Table {
  public static FBIntConfigParameter getRootAsFBIntConfigParameter(ByteBuffer _bb) { return getRootAsFBIntConfigParameter(_bb, new FBIntConfigParameter()); }
  public static FBIntConfigParameter getRootAsFBIntConfigParameter(ByteBuffer _bb, FBIntConfigParameter obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBIntConfigParameter __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * The value is read as 8 bytes, so numbers wider than 32 bits, such as 5000000000, round-trip
   * intact.
   */
  public long value() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }

  public static int createFBIntConfigParameter(FlatBufferBuilder builder,
      long value) {
    builder.startTable(1);
    FBIntConfigParameter.addValue(builder, value);
    return FBIntConfigParameter.endFBIntConfigParameter(builder);
  }

  public static void startFBIntConfigParameter(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Passing 0L as the default lets the builder skip a zero value.
   */
  public static void addValue(FlatBufferBuilder builder, long value) { builder.addLong(0, value, 0L); }
  public static int endFBIntConfigParameter(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
