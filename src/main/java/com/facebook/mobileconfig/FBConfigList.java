/*
 * FlatBuffers root table that holds the vector of configs plus session id and schema hash strings.
 * To build a buffer, create the strings and the configs vector, wrap them with createFBConfigList,
 * then call finishFBConfigListBuffer. getRootAsFBConfigList reads it back by following the 4-byte
 * root offset at the buffer's position.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBConfigList extends Table {
  public static FBConfigList getRootAsFBConfigList(ByteBuffer _bb) { return getRootAsFBConfigList(_bb, new FBConfigList()); }
  /**
   * Sets the buffer to little-endian, as FlatBuffers data requires; for example, if the position
   * is 0 and the first int there is 12, the table starts at byte 12.
   */
  public static FBConfigList getRootAsFBConfigList(ByteBuffer _bb, FBConfigList obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBConfigList __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  public FBConfig configs(int j) { return configs(new FBConfig(), j); }
  public FBConfig configs(FBConfig obj, int j) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Returns 0 when the configs slot is absent, so a loop up to this length runs zero times instead
   * of failing.
   */
  public int configsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public String sessionId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer sessionIdAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public String schemaHash() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer schemaHashAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }

  public static int createFBConfigList(FlatBufferBuilder builder,
      int configsOffset,
      int sessionIdOffset,
      int schemaHashOffset) {
    builder.startTable(3);
    FBConfigList.addSchemaHash(builder, schemaHashOffset);
    FBConfigList.addSessionId(builder, sessionIdOffset);
    FBConfigList.addConfigs(builder, configsOffset);
    return FBConfigList.endFBConfigList(builder);
  }

  public static void startFBConfigList(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addConfigs(FlatBufferBuilder builder, int configsOffset) { builder.addOffset(0, configsOffset, 0); }
  public static int createConfigsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startConfigsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addSessionId(FlatBufferBuilder builder, int sessionIdOffset) { builder.addOffset(1, sessionIdOffset, 0); }
  public static void addSchemaHash(FlatBufferBuilder builder, int schemaHashOffset) { builder.addOffset(2, schemaHashOffset, 0); }
  public static int endFBConfigList(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * Writes the root offset that getRootAsFBConfigList follows; it must be the last step of
   * building.
   */
  public static void finishFBConfigListBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
