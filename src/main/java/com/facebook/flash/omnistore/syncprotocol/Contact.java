/*
 * Reads and builds the FlatBuffers table for one contact: strings for identity and display, byte
 * and int values, and two nested tables, Action for the last action and PresenceState for
 * presence. Strings and nested tables must be finished in the builder before createContact opens
 * the contact table. Its returned offset is what a ContactObject's object field takes. Readers
 * share one buffer, and the nested readers either allocate a new wrapper or reuse one passed in.
 */
package com.facebook.flash.omnistore.syncprotocol;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class Contact extends Table {
  /**
   * Repoints this reader at table offset _i of _bb and returns this for chaining.
   */
  public Contact __init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  /**
   * Fields in SyncMessageEncoder.encodeContact's order: id 0, username 1, facebookId 2,
   * phoneNumber 3, friendshipStatus 4, lastAction 5, name 6, emoji 7, rank 8, isFlashUser 9,
   * mutualFriendsCount 10, profilePictureUrl 11, streak 12, presence 13. A missing string reads as
   * null, a missing number as 0.
   */
  public String id() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }

  /**
   * Each getter's vtable slot is 4 + 2 × field index: username (field 1) is at 6, rank (field 8)
   * at 20, presence (field 13) at 30.
   */
  public String username() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

  public String facebookId() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }

  /**
   * An absent status reads as 0, which equals FriendshipStatus.NONE.
   */
  public byte friendshipStatus() { int o = __offset(12); return o != 0 ? bb.get(o + bb_pos) : 0; }

  /**
   * Allocates a new Action on each call; in a loop, pass one Action to the overload below to reuse
   * it. The overload follows the stored offset to the nested table and returns null when no last
   * action was written.
   */
  public Action lastAction() { return lastAction(new Action()); }
  public Action lastAction(Action obj) { int o = __offset(14); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public String name() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }

  public byte emoji() { int o = __offset(18); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public int rank() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Any nonzero stored byte reads as true; an absent field reads as false.
   */
  public boolean isFlashUser() { int o = __offset(22); return o != 0 ? 0 != bb.get(o + bb_pos) : false; }

  public String profilePictureUrl() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }

  public int streak() { int o = __offset(28); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public PresenceState presence() { return presence(new PresenceState()); }
  /**
   * The object passed in is repointed and returned, so a PresenceState reused across contacts
   * reflects only the latest call.
   */
  public PresenceState presence(PresenceState obj) { int o = __offset(30); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }

  public static int createContact(FlatBufferBuilder builder,
      int idOffset,
      int usernameOffset,
      int facebookIdOffset,
      int phoneNumberOffset,
      byte friendshipStatus,
      int lastActionOffset,
      int nameOffset,
      byte emoji,
      int rank,
      boolean isFlashUser,
      int mutualFriendsCount,
      int profilePictureUrlOffset,
      int streak,
      int presenceOffset) {
    // The argument 14 is the field count. The 4-byte values and offsets go first, then the 1-byte
    // fields, so padding stays small.
    builder.startTable(14);
    // Every offset argument must come from this same builder and be created before startTable,
    // since the builder does not allow a string or table to be built while this one is open.
    Contact.addPresence(builder, presenceOffset);
    Contact.addStreak(builder, streak);
    Contact.addProfilePictureUrl(builder, profilePictureUrlOffset);
    Contact.addMutualFriendsCount(builder, mutualFriendsCount);
    // Values equal to their default, such as a rank of 0 or isFlashUser false, are skipped and
    // read back as those defaults.
    Contact.addRank(builder, rank);
    Contact.addName(builder, nameOffset);
    Contact.addLastAction(builder, lastActionOffset);
    Contact.addPhoneNumber(builder, phoneNumberOffset);
    Contact.addFacebookId(builder, facebookIdOffset);
    Contact.addUsername(builder, usernameOffset);
    Contact.addId(builder, idOffset);
    Contact.addIsFlashUser(builder, isFlashUser);
    Contact.addEmoji(builder, emoji);
    Contact.addFriendshipStatus(builder, friendshipStatus);
    return Contact.endContact(builder);
  }

  /**
   * Each adder's first argument is the field index; it must match the reader's slot, for example
   * index 0 for id at slot 4, or fields are read from the wrong place.
   */
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(0, idOffset, 0); }
  public static void addUsername(FlatBufferBuilder builder, int usernameOffset) { builder.addOffset(1, usernameOffset, 0); }
  public static void addFacebookId(FlatBufferBuilder builder, int facebookIdOffset) { builder.addOffset(2, facebookIdOffset, 0); }
  public static void addPhoneNumber(FlatBufferBuilder builder, int phoneNumberOffset) { builder.addOffset(3, phoneNumberOffset, 0); }
  public static void addFriendshipStatus(FlatBufferBuilder builder, byte friendshipStatus) { builder.addByte(4, friendshipStatus, 0); }
  public static void addLastAction(FlatBufferBuilder builder, int lastActionOffset) { builder.addOffset(5, lastActionOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(6, nameOffset, 0); }
  public static void addEmoji(FlatBufferBuilder builder, byte emoji) { builder.addByte(7, emoji, 0); }
  public static void addRank(FlatBufferBuilder builder, int rank) { builder.addInt(8, rank, 0); }
  public static void addIsFlashUser(FlatBufferBuilder builder, boolean isFlashUser) { builder.addBoolean(9, isFlashUser, false); }
  public static void addMutualFriendsCount(FlatBufferBuilder builder, int mutualFriendsCount) { builder.addInt(10, mutualFriendsCount, 0); }
  public static void addProfilePictureUrl(FlatBufferBuilder builder, int profilePictureUrlOffset) { builder.addOffset(11, profilePictureUrlOffset, 0); }
  public static void addStreak(FlatBufferBuilder builder, int streak) { builder.addInt(12, streak, 0); }
  public static void addPresence(FlatBufferBuilder builder, int presenceOffset) { builder.addOffset(13, presenceOffset, 0); }
  /**
   * endTable writes the vtable and returns this table's offset in the builder, to be passed as a
   * nested offset or to finish the buffer.
   */
  public static int endContact(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
