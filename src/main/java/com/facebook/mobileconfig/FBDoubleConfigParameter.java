/*
 * FlatBuffers table holding one double config value. It is read from a little-endian buffer and
 * written either with the start, add and end helpers in that order or with
 * createFBDoubleConfigParameter. An absent slot reads as 0.0.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBDoubleConfigParameter extends Table {
  public static FBDoubleConfigParameter getRootAsFBDoubleConfigParameter(ByteBuffer _bb) { return getRootAsFBDoubleConfigParameter(_bb, new FBDoubleConfigParameter()); }
  public static FBDoubleConfigParameter getRootAsFBDoubleConfigParameter(ByteBuffer _bb, FBDoubleConfigParameter obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBDoubleConfigParameter __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * Reads eight bytes at the slot, using the buffer's little-endian order.
   */
  public double value() { int o = __offset(4); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

  public static int createFBDoubleConfigParameter(FlatBufferBuilder builder,
      double value) {
    builder.startTable(1);
    FBDoubleConfigParameter.addValue(builder, value);
    return FBDoubleConfigParameter.endFBDoubleConfigParameter(builder);
  }

  public static void startFBDoubleConfigParameter(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Writing 0.0 equals the default, so the slot may be left out, and reading it gives 0.0 back.
   */
  public static void addValue(FlatBufferBuilder builder, double value) { builder.addDouble(0, value, 0.0); }
  public static int endFBDoubleConfigParameter(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
