/*
 * Fixed entry that is not built from a Contact, and its int id is also its sort priority. In
 * FriendsRecyclerAdapter that id therefore picks the view type and must be 0 to 4. It is active
 * only when username is non-empty. compareTo always returns 0, so static items with the same
 * priority have no set order between them.
 */
package com.facebook.flash.app.friends;

import com.facebook.ColorIds;
import com.google.common.base.Strings;

public final class StaticFriendItem implements ContactEntry, FriendEntry {
  private final int id;
  private final String displayName;
  private final String username;

  public StaticFriendItem(int id, String displayName, String username) {
    this.id = id;
    this.displayName = displayName;
    this.username = username;
  }

  @Override
  public int getSortPriority() {
    return id;
  }

  @Override
  public int compareTo(FriendEntry other) {
    return 0;
  }

  @Override
  public long getIdLong() {
    return id;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public boolean isActive() {
    return !Strings.isNullOrEmpty(username);
  }

  @Override
  public String getUsername() {
    return username;
  }

  /**
   * Returns ColorIds.flash_green for every item.
   */
  @Override
  public int getCount() {
    return ColorIds.flash_green;
  }
}
