/*
 * FlatBuffers table that wraps a single boolean config value, with a reader over a little-endian
 * buffer and builder helpers that write it. Reading finds the root table from the offset stored at
 * the buffer's position, and an absent field reads as false.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBBoolConfigParameter extends Table {
  public static FBBoolConfigParameter getRootAsFBBoolConfigParameter(ByteBuffer _bb) { return getRootAsFBBoolConfigParameter(_bb, new FBBoolConfigParameter()); }
  public static FBBoolConfigParameter getRootAsFBBoolConfigParameter(ByteBuffer _bb, FBBoolConfigParameter obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBBoolConfigParameter __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public boolean value() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }

  public static int createFBBoolConfigParameter(FlatBufferBuilder builder,
      boolean value) {
    builder.startTable(1);
    FBBoolConfigParameter.addValue(builder, value);
    return FBBoolConfigParameter.endFBBoolConfigParameter(builder);
  }

  public static void startFBBoolConfigParameter(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Passing false as the default lets the builder leave the field out entirely, which the reader
   * then reports as false.
   */
  public static void addValue(FlatBufferBuilder builder, boolean value) { builder.addBoolean(0, value, false); }
  public static int endFBBoolConfigParameter(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
