/*
 * Reads and builds the FlatBuffers table that describes an attachment: a vector of int styles and
 * three strings. Building has two phases: the styles vector and the strings are created in the
 * builder first, then createAttachment records their offsets in one table and returns that table's
 * offset.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class Attachment extends Table {
  /**
   * Repoints this reader at table offset _i of _bb and returns this, so the call can be chained.
   */
  public Attachment __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  /**
   * Fields: styles 0 (a vector of ints), fallbackMediaId 1, snippet 2, payload 3. An absent vector
   * has length 0.
   */
  public int stylesLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Gives a view of the raw little-endian ints; the first 4 is the vtable slot of field 0 and the
   * second is the element size in bytes.
   */
  public ByteBuffer stylesAsByteBuffer() { return __vector_as_bytebuffer(4, 4); }

  /**
   * Each string getter returns null when its field was not written, so fallbackMediaId, snippet
   * and payload all need a null check.
   */
  public String fallbackMediaId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

  public String snippet() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }

  public String payload() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }

  public static int createAttachment(FlatBufferBuilder builder,
      int stylesOffset,
      int fallbackMediaIdOffset,
      int snippetOffset,
      int payloadOffset) {
    // The argument 4 is the field count. All four are 4-byte offsets.
    builder.startTable(4);
    Attachment.addPayload(builder, payloadOffset);
    Attachment.addSnippet(builder, snippetOffset);
    Attachment.addFallbackMediaId(builder, fallbackMediaIdOffset);
    Attachment.addStyles(builder, stylesOffset);
    return Attachment.endAttachment(builder);
  }

  /**
   * An offset of 0 equals the default and is not stored, so passing 0 for any of the four offsets
   * leaves that field absent.
   */
  public static void addStyles(FlatBufferBuilder builder, int stylesOffset) { builder.addOffset(0, stylesOffset, 0); }
  /**
   * Ints are written in reverse so that they read back in their original order.
   */
  public static int createStylesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  /**
   * Field indexes must stay as they are, because readers locate each field by the vtable slot
   * derived from its index.
   */
  public static void addFallbackMediaId(FlatBufferBuilder builder, int fallbackMediaIdOffset) { builder.addOffset(1, fallbackMediaIdOffset, 0); }
  public static void addSnippet(FlatBufferBuilder builder, int snippetOffset) { builder.addOffset(2, snippetOffset, 0); }
  public static void addPayload(FlatBufferBuilder builder, int payloadOffset) { builder.addOffset(3, payloadOffset, 0); }
  public static int endAttachment(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
