/*
 * Holds the data for one friend, built either from a synced Contact or from explicit values. Only
 * friendshipStatus and selected can change after construction, and equality and hashing use id
 * alone.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;

/**
 * POJO holding data about a friend
 */
public class Friend {
  public final String username;

  public final String id;
  /**
   * Left non-final so the status can be updated in place on an existing instance.
   */
  public byte friendshipStatus;
  public final String name;
  public final String profilePictureUrl;
  /**
   * Mutable UI selection flag; the Contact constructor always starts it as false.
   */
  public boolean selected;
  public final boolean isFlashUser;
  public final String facebookId;
  public final int rank;
  public final long lastActionTime;
  public final int streak;
  public final byte[] syncKey;

  /**
   * Copies each Contact field, sets selected to false, and derives syncKey from the whole contact
   * through SyncMessageEncoder.encodeEmoji.
   */
  public Friend(Contact contact) {
    this(
        contact.username(),
        contact.id(),
        contact.friendshipStatus(),
        contact.name(),
        false,
        contact.isFlashUser(),
        contact.facebookId(),
        contact.rank(),
        contact.lastAction().timestamp(),
        contact.streak(),
        SyncMessageEncoder.encodeEmoji(contact),
        contact.profilePictureUrl());
  }

  public Friend(
      String username,
      String id,
      byte friendshipStatus,
      String name,
      boolean selected,
      boolean isFlashUser,
      String facebookId,
      int rank,
      long lastActionTime,
      int streak,
      byte[] syncKey,
      String profilePictureUrl) {
    this.username = username;
    this.id = id;
    this.friendshipStatus = friendshipStatus;
    this.name = name;
    this.selected = selected;
    this.isFlashUser = isFlashUser;
    this.facebookId = facebookId;
    this.rank = rank;
    this.lastActionTime = lastActionTime;
    this.streak = streak;
    this.syncKey = syncKey;
    this.profilePictureUrl = profilePictureUrl;
  }

  /**
   * Two friends are equal when their ids match, whatever their other fields hold; id must be
   * non-null or this throws NullPointerException.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof Friend)) {
      return false;
    }
    return this.id.equals(((Friend)o).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
