/*
 * Read-only FlatBuffers view of one event: an id, a type byte, an expiry time, an optional nested
 * MessageOpenedEvent and an optional custom string. Callers get it with getRootAsEvent on a buffer
 * positioned at its root offset, passing a wrapper to fill.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Event extends Table {
  /**
   * Forces the caller's buffer to little-endian. The root table is found at the position plus the
   * stored 32-bit offset.
   */
  public static Event getRootAsEvent(ByteBuffer _bb, Event obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb));
  }

  /**
   * Repoints this wrapper at table offset _i and returns it.
   */
  public Event __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  /**
   * Fields: id 0, type 1 (0 custom, 1 message opened), expiryTs 2, messageOpened 3, custom 4.
   */
  public String id() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }

  public byte type() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }

  /**
   * An absent expiry reads as 0L, which EventCache treats as never expiring.
   */
  public long expiryTs() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  /**
   * Allocates a new MessageOpenedEvent on each call; both overloads return null when the field is
   * absent.
   */
  public MessageOpenedEvent messageOpened() { return messageOpened(new MessageOpenedEvent()); }
  public MessageOpenedEvent messageOpened(MessageOpenedEvent obj) { int o = __offset(10); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public String custom() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
}
