/*
 * FlatBuffers table for one named config: its field list, update and sessionless flags, fetch
 * interval and hash. Readers resolve each slot through the vtable and return null, false or zero
 * when a slot is absent. Writers follow the FlatBuffers order: create the strings and the fields
 * vector first, then call startFBConfig, the add calls and endFBConfig. The resulting offset can
 * go into FBConfigList's configs vector.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBConfig extends Table {
  public static FBConfig getRootAsFBConfig(ByteBuffer _bb) { return getRootAsFBConfig(_bb, new FBConfig()); }
  public static FBConfig getRootAsFBConfig(ByteBuffer _bb, FBConfig obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBConfig __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public FBConfigField fields(int j) { return fields(new FBConfigField(), j); }
  /**
   * The vector holds 4-byte offsets, so element j sits at j*4 and is followed through __indirect;
   * j is not checked against fieldsLength.
   */
  public FBConfigField fields(FBConfigField obj, int j) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  public int fieldsLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public boolean updateMode() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public boolean isSessionless() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public int fetchIntervalSec() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String hash() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer hashAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }

  public static int createFBConfig(FlatBufferBuilder builder,
      int nameOffset,
      int fieldsOffset,
      boolean updateMode,
      boolean isSessionless,
      int fetchIntervalSec,
      int hashOffset) {
    // The 4-byte offsets and the int are added before the two one-byte booleans, so the builder
    // can pack them with less padding.
    builder.startTable(6);
    FBConfig.addHash(builder, hashOffset);
    FBConfig.addFetchIntervalSec(builder, fetchIntervalSec);
    FBConfig.addFields(builder, fieldsOffset);
    FBConfig.addName(builder, nameOffset);
    FBConfig.addIsSessionless(builder, isSessionless);
    FBConfig.addUpdateMode(builder, updateMode);
    return FBConfig.endFBConfig(builder);
  }

  public static void startFBConfig(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addFields(FlatBufferBuilder builder, int fieldsOffset) { builder.addOffset(1, fieldsOffset, 0); }
  /**
   * Elements are added from last to first because the builder writes backwards, so data[0] ends up
   * first in the finished vector.
   */
  public static int createFieldsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startFieldsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addUpdateMode(FlatBufferBuilder builder, boolean updateMode) { builder.addBoolean(2, updateMode, false); }
  public static void addIsSessionless(FlatBufferBuilder builder, boolean isSessionless) { builder.addBoolean(3, isSessionless, false); }
  /**
   * An interval of 0 equals the default, so it may be left out and reads back as 0.
   */
  public static void addFetchIntervalSec(FlatBufferBuilder builder, int fetchIntervalSec) { builder.addInt(4, fetchIntervalSec, 0); }
  public static void addHash(FlatBufferBuilder builder, int hashOffset) { builder.addOffset(5, hashOffset, 0); }
  public static int endFBConfig(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
