/*
 * Reads a flatbuffer table in place: each accessor finds its field's vtable slot and, when the
 * field is present, reads element j of that vector; an absent field gives 0, or null for strings.
 */
package com.facebook.mobileconfig;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The flat config table: one value array per type, each with a parallel array of metadata ints,
 * and the logging ids the metadata points to. Slots 0..6 map to vtable offsets 4..16: bools,
 * boolsMeta, longs, longsMeta, stringsMeta, doublesMeta, loggingIds.
 */
public final class FBMobileConfigTableOptimized extends Table {
  public static FBMobileConfigTableOptimized getRootAsFBMobileConfigTableOptimized(ByteBuffer _bb) { return getRootAsFBMobileConfigTableOptimized(_bb, new FBMobileConfigTableOptimized()); }
  /**
   * Sets the buffer to little-endian and adds the root offset stored at its position; for example,
   * position 0 holding 16 puts the table at byte 16.
   */
  public static FBMobileConfigTableOptimized getRootAsFBMobileConfigTableOptimized(ByteBuffer _bb, FBMobileConfigTableOptimized obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBMobileConfigTableOptimized __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * Elements are 1, 4 or 8 bytes wide by type; j is not checked against the vector length, so
   * callers must keep it in range.
   */
  public byte bools(int j) { int o = __offset(4); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  public int boolsMeta(int j) { int o = __offset(6); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public long longs(int j) { int o = __offset(8); return o != 0 ? bb.getLong(__vector(o) + j * 8) : 0; }
  public int longsMeta(int j) { int o = __offset(10); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public int stringsMeta(int j) { int o = __offset(12); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public int doublesMeta(int j) { int o = __offset(14); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  /**
   * Each entry is a 4-byte offset to a string, which __string follows.
   */
  public String loggingIds(int j) { int o = __offset(16); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int loggingIdsLength() { int o = __offset(16); return o != 0 ? __vector_len(o) : 0; }
}
