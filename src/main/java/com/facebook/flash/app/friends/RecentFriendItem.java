/*
 * Contact entry with sort priority 2 that orders recent friends by last action, newest first.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.omnistore.syncprotocol.Contact;

public final class RecentFriendItem extends ContactFriendItem {
  public RecentFriendItem(Contact contact) {
    super(contact);
  }

  @Override
  public int getSortPriority() {
    return 2;
  }

  @Override
  public int compareTo(FriendEntry other) {
    if (!(other instanceof RecentFriendItem)) {
      return 0;
    }

    // The comparison is reversed so newer timestamps come first, e.g. 200 before 100. Entries of
    // any other class compare as 0.
    return Long.valueOf(((RecentFriendItem) other).getLastActionTimestamp()).compareTo(
        getLastActionTimestamp());
  }
}
