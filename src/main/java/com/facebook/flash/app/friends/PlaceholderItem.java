/*
 * FriendEntry that only records a position. It reports priority 0 and id 0, and it compares equal
 * to every entry.
 */
package com.facebook.flash.app.friends;

public final class PlaceholderItem implements FriendEntry {

  public final int position;

  public PlaceholderItem(int index) {
    this.position = index;
  }

  @Override
  public final int getSortPriority() {
    return 0;
  }

  @Override
  public final long getIdLong() {
    return 0;
  }

  @Override
  public final int compareTo(FriendEntry that) {
    return 0;
  }
}
