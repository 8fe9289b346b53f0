/*
 * Holds a snapshot of one synced Contact as a friend list entry, reading each value once in the
 * constructor and exposing it through the ContactData and FriendEntry getters. Subclasses supply
 * the sort priority and the ordering within it. The string id alone decides equals and hashCode.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;

public abstract class ContactFriendItem implements ContactData, FriendEntry {
  private final String id;
  private final String username;
  private final String name;
  private final byte friendshipStatus;
  private final boolean isFlashUser;
  private final long lastActionTimestamp;
  private final int streak;
  private final byte[] emojiBytes;
  private final int rank;
  private final String profilePictureUrl;

  /**
   * Reads each value from the Contact once, so later changes to it are not reflected here. If
   * lastAction() returns null, the chained timestamp() call throws NullPointerException.
   */
  public ContactFriendItem(Contact contact) {
    this.id = contact.id();
    this.username = contact.username();
    this.name = contact.name();
    this.friendshipStatus = contact.friendshipStatus();
    this.isFlashUser = contact.isFlashUser();
    this.lastActionTimestamp = contact.lastAction().timestamp();
    this.streak = contact.streak();
    this.emojiBytes = SyncMessageEncoder.encodeEmoji(contact);
    this.rank = contact.rank();
    this.profilePictureUrl = contact.profilePictureUrl();
  }

  /**
   * The getters return the stored fields in this pairing: getName the id, getHandle the name,
   * getPhotoUrl the username, getTimestamp the streak, getImageData the emoji bytes, getSortKey
   * the rank and getSubtitle the profile picture URL.
   */
  @Override
  public String getName() {
    return id;
  }

  @Override
  public String getHandle() {
    return name;
  }

  @Override
  public String getPhotoUrl() {
    return username;
  }

  @Override
  public byte getFriendshipStatus() {
    return friendshipStatus;
  }

  @Override
  public boolean isFlashUser() {
    return isFlashUser;
  }

  public long getLastActionTimestamp() {
    return lastActionTimestamp;
  }

  @Override
  public int getTimestamp() {
    return streak;
  }

  @Override
  public byte[] getImageData() {
    return emojiBytes;
  }

  @Override
  public int getSortKey() {
    return rank;
  }

  @Override
  public String getSubtitle() {
    return profilePictureUrl;
  }

  @Override
  public long getIdLong() {
    // Parses the string id again on every call, and an id that is not a decimal long throws
    // NumberFormatException. FriendsRecyclerAdapter matches its items through this value.
    return Long.parseLong(id);
  }

  @Override
  public boolean equals(Object other) {
    // Status and the other fields are ignored, so two items of different ContactFriendItem
    // subclasses with the same id are equal.
    return this == other ||
        (other instanceof ContactFriendItem && id.equals(((ContactFriendItem) other).id));
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
