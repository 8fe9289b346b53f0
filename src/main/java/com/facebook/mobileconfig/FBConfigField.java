/*
 * FlatBuffers table for one config field: an int key, a union value whose table type is given by
 * valueType, a logging mode and an optional logging id. value fills a table the caller passes in,
 * which should be the parameter class that matches valueType's tag. Absent slots read as 0 or
 * null.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBConfigField extends Table {
  public static FBConfigField getRootAsFBConfigField(ByteBuffer _bb) { return getRootAsFBConfigField(_bb, new FBConfigField()); }
  public static FBConfigField getRootAsFBConfigField(ByteBuffer _bb, FBConfigField obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBConfigField __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public int key() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public byte valueType() { int o = __offset(6); return o != 0 ? (byte)bb.get(o + bb_pos) : 0; }
  /**
   * __union only moves obj onto the referenced table and does not check its type, so reading an
   * FBIntConfigParameter when the tag says FBStringConfigParameter misreads the bytes.
   */
  public Table value(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o + bb_pos) : null; }
  public int loggingMode() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String loggingId() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer loggingIdAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }

  public static int createFBConfigField(FlatBufferBuilder builder,
      int key,
      byte value_type,
      int valueOffset,
      int loggingMode,
      int loggingIdOffset) {
    builder.startTable(5);
    FBConfigField.addLoggingId(builder, loggingIdOffset);
    FBConfigField.addLoggingMode(builder, loggingMode);
    FBConfigField.addValue(builder, valueOffset);
    FBConfigField.addKey(builder, key);
    // The one-byte type tag goes last, after the four-byte values.
    FBConfigField.addValueType(builder, value_type);
    return FBConfigField.endFBConfigField(builder);
  }

  public static void startFBConfigField(FlatBufferBuilder builder) { builder.startTable(5); }
  /**
   * A key of 0 equals the default and may not be stored; it still reads back as 0.
   */
  public static void addKey(FlatBufferBuilder builder, int key) { builder.addInt(0, key, 0); }
  public static void addValueType(FlatBufferBuilder builder, byte valueType) { builder.addByte(1, valueType, 0); }
  /**
   * valueOffset must point at a table already finished in this same builder.
   */
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { builder.addOffset(2, valueOffset, 0); }
  public static void addLoggingMode(FlatBufferBuilder builder, int loggingMode) { builder.addInt(3, loggingMode, 0); }
  public static void addLoggingId(FlatBufferBuilder builder, int loggingIdOffset) { builder.addOffset(4, loggingIdOffset, 0); }
  public static int endFBConfigField(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
