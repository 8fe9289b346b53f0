/*
 * Wraps one Contact as the root of a FlatBuffers buffer, together with a type byte and a
 * sandboxHost string. Readers start at getRootAsContactObject and then call object with a Contact
 * to fill. Writers build the Contact and the sandboxHost string first, then call
 * createContactObject.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ContactObject extends Table {
  /**
   * Allocates a new wrapper; pass one to the overload to reuse it.
   */
  public static ContactObject getRootAsContactObject(ByteBuffer _bb) { return getRootAsContactObject(_bb, new ContactObject()); }
  public static ContactObject getRootAsContactObject(ByteBuffer _bb, ContactObject obj) {
    // Forces the caller's buffer to little-endian. The root table is found at the position plus
    // the stored 32-bit offset.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's position must be at the root offset: if position 0 holds 12, the table starts
    // at byte 12.
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  /**
   * Repoints this wrapper at table offset _i and returns it.
   */
  public ContactObject __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  /**
   * The object field is always decoded as a Contact. It is null when absent.
   */
  public Contact object(Contact obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createContactObject(FlatBufferBuilder builder,
      byte objectType,
      int objectOffset,
      int sandboxHostOffset) {
    // Same layout as MessageObject: objectType 0, object 1, sandboxHost 2. The two 4-byte offsets
    // are added before the 1-byte objectType.
    builder.startTable(3);
    ContactObject.addSandboxHost(builder, sandboxHostOffset);
    ContactObject.addObject(builder, objectOffset);
    ContactObject.addObjectType(builder, objectType);
    return ContactObject.endContactObject(builder);
  }

  /**
   * Vtable slots are objectType at 4, object at 6 and sandboxHost at 8; the object getter reads
   * slot 6 to match.
   */
  public static void addObjectType(FlatBufferBuilder builder, byte objectType) { builder.addByte(0, objectType, 0); }
  public static void addObject(FlatBufferBuilder builder, int objectOffset) { builder.addOffset(1, objectOffset, 0); }
  public static void addSandboxHost(FlatBufferBuilder builder, int sandboxHostOffset) { builder.addOffset(2, sandboxHostOffset, 0); }
  public static int endContactObject(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
