/*
 * Reads and writes a FlatBuffers table of 21 fields: byte codes, id and address strings, text and
 * media strings, a thumbnail byte vector, counters, seven long timestamps and a nested Attachment
 * table. Each accessor finds its field through the vtable at offset 4 + 2 × slot. For example,
 * mediaSource is slot 20, so it is read at 4 + 40 = 44. A missing field yields null for strings
 * and tables and 0 for numbers. A writer must create every string, the thumbnail vector and the
 * Attachment before calling createMessage or startMessage, because a table cannot be built while
 * another is open.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Message extends Table {
  public static Message getRootAsMessage(ByteBuffer _bb) { return getRootAsMessage(_bb, new Message()); }
  public static Message getRootAsMessage(ByteBuffer _bb, Message obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The little-endian int at the buffer's position is the root table's offset relative to that
    // position, and the sum gives the absolute table start. The order() call changes the caller's
    // buffer as a side effect.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  public Message __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    bb = _bb;
    return this;
  }

  /**
   * The add methods skip values equal to the default 0, so a type of 0 and a type never written
   * both return 0 here.
   */
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }

  /**
   * Returns null when the field is absent. Otherwise __string decodes the UTF-8 bytes that the
   * stored offset points to.
   */
  public String id() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns a view of the raw string bytes without decoding them, or null when the field is
   * absent. The 1 is the element size in bytes.
   */
  public ByteBuffer idAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }

  public String from() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fromAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }

  public String to() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer toAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }

  public String text() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }

  public byte storyPrivacy() { int o = __offset(14); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public byte channel() { int o = __offset(16); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public String media() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mediaAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }

  /**
   * Reads one byte at element j of the vector. j is not checked against thumbnailLength(), and an
   * absent vector returns 0 for any j.
   */
  public byte thumbnail(int j) { int o = __offset(20); return o != 0 ? bb.get(__vector(o) + j * 1) : 0; }
  public int thumbnailLength() { int o = __offset(20); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Lets the whole thumbnail be read in one call instead of one thumbnail(j) call per byte.
   */
  public ByteBuffer thumbnailAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }

  public byte photoDurationS() { int o = __offset(22); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public int mediaUploadQueueNumber() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Every timestamp here defaults to 0L, so a stored 0 cannot be told apart from a timestamp that
   * was never set.
   */
  public long uploadingTs() { int o = __offset(26); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long failedTs() { int o = __offset(28); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long sendingTs() { int o = __offset(30); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long sentTs() { int o = __offset(32); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long receivedTs() { int o = __offset(34); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long openedTs() { int o = __offset(36); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public long deletedTs() { int o = __offset(38); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public int viewCount() { int o = __offset(40); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public Attachment attachment() { return attachment(new Attachment()); }
  /**
   * Follows the relative offset at slot 19 to the nested table and fills the given obj, which lets
   * a caller reuse one Attachment across reads. Returns null when no attachment was stored.
   */
  public Attachment attachment(Attachment obj) { int o = __offset(42); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public byte mediaSource() { int o = __offset(44); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public static int createMessage(FlatBufferBuilder builder,
      byte type,
      int idOffset,
      int fromOffset,
      int toOffset,
      int textOffset,
      byte storyPrivacy,
      byte channel,
      int mediaOffset,
      int thumbnailOffset,
      byte photoDurationS,
      int mediaUploadQueueNumber,
      long uploadingTs,
      long failedTs,
      long sendingTs,
      long sentTs,
      long receivedTs,
      long openedTs,
      long deletedTs,
      int viewCount,
      int attachmentOffset,
      byte mediaSource) {
    // 21 is the slot count and must match slots 0 to 20. The add calls go from largest to smallest
    // value (8-byte longs, then 4-byte offsets and ints, then bytes), so each value is aligned
    // with little padding. The order of the calls does not change which slot a value lands in.
    builder.startTable(21);
    Message.addDeletedTs(builder, deletedTs);
    Message.addOpenedTs(builder, openedTs);
    Message.addReceivedTs(builder, receivedTs);
    Message.addSentTs(builder, sentTs);
    Message.addSendingTs(builder, sendingTs);
    Message.addFailedTs(builder, failedTs);
    Message.addUploadingTs(builder, uploadingTs);
    // Offset and int fields come after all the longs and before every byte field.
    Message.addAttachment(builder, attachmentOffset);
    Message.addViewCount(builder, viewCount);
    Message.addMediaUploadQueueNumber(builder, mediaUploadQueueNumber);
    Message.addThumbnail(builder, thumbnailOffset);
    Message.addMedia(builder, mediaOffset);
    Message.addText(builder, textOffset);
    Message.addTo(builder, toOffset);
    Message.addFrom(builder, fromOffset);
    Message.addId(builder, idOffset);
    // The five byte fields go in last because they need no alignment.
    Message.addMediaSource(builder, mediaSource);
    Message.addPhotoDurationS(builder, photoDurationS);
    Message.addChannel(builder, channel);
    Message.addStoryPrivacy(builder, storyPrivacy);
    Message.addType(builder, type);
    return Message.endMessage(builder);
  }

  public static void startMessage(FlatBufferBuilder builder) { builder.startTable(21); }
  /**
   * Each add method passes 0 as the default. The builder omits any value equal to 0, so the
   * reader's default comes back in its place.
   */
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(1, idOffset, 0); }
  public static void addFrom(FlatBufferBuilder builder, int fromOffset) { builder.addOffset(2, fromOffset, 0); }
  public static void addTo(FlatBufferBuilder builder, int toOffset) { builder.addOffset(3, toOffset, 0); }
  public static void addText(FlatBufferBuilder builder, int textOffset) { builder.addOffset(4, textOffset, 0); }
  public static void addStoryPrivacy(FlatBufferBuilder builder, byte storyPrivacy) { builder.addByte(5, storyPrivacy, 0); }
  public static void addChannel(FlatBufferBuilder builder, byte channel) { builder.addByte(6, channel, 0); }
  public static void addMedia(FlatBufferBuilder builder, int mediaOffset) { builder.addOffset(7, mediaOffset, 0); }
  public static void addThumbnail(FlatBufferBuilder builder, int thumbnailOffset) { builder.addOffset(8, thumbnailOffset, 0); }
  /**
   * Bytes are added from last to first because the builder writes backwards, which keeps data[0]
   * as element 0 of the stored vector.
   */
  public static int createThumbnailVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  /**
   * After this call the caller must add exactly numElems bytes, last one first, and then call
   * endVector to get the offset that addThumbnail takes.
   */
  public static void startThumbnailVector(FlatBufferBuilder builder, int numElems) { builder.startVector(1, numElems, 1); }
  public static void addPhotoDurationS(FlatBufferBuilder builder, byte photoDurationS) { builder.addByte(9, photoDurationS, 0); }
  public static void addMediaUploadQueueNumber(FlatBufferBuilder builder, int mediaUploadQueueNumber) { builder.addInt(10, mediaUploadQueueNumber, 0); }
  public static void addUploadingTs(FlatBufferBuilder builder, long uploadingTs) { builder.addLong(11, uploadingTs, 0L); }
  public static void addFailedTs(FlatBufferBuilder builder, long failedTs) { builder.addLong(12, failedTs, 0L); }
  public static void addSendingTs(FlatBufferBuilder builder, long sendingTs) { builder.addLong(13, sendingTs, 0L); }
  public static void addSentTs(FlatBufferBuilder builder, long sentTs) { builder.addLong(14, sentTs, 0L); }
  public static void addReceivedTs(FlatBufferBuilder builder, long receivedTs) { builder.addLong(15, receivedTs, 0L); }
  public static void addOpenedTs(FlatBufferBuilder builder, long openedTs) { builder.addLong(16, openedTs, 0L); }
  public static void addDeletedTs(FlatBufferBuilder builder, long deletedTs) { builder.addLong(17, deletedTs, 0L); }
  public static void addViewCount(FlatBufferBuilder builder, int viewCount) { builder.addInt(18, viewCount, 0); }
  public static void addAttachment(FlatBufferBuilder builder, int attachmentOffset) { builder.addOffset(19, attachmentOffset, 0); }
  public static void addMediaSource(FlatBufferBuilder builder, byte mediaSource) { builder.addByte(20, mediaSource, 0); }
  /**
   * endTable writes the vtable and returns this table's offset. Message has no finish method here,
   * and MessageObject.object() reads it as a nested table.
   */
  public static int endMessage(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
