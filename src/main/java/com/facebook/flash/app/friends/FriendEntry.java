/*
 * Implementations give each entry a numeric id, besides the priority and compareTo used in
 * sorting.
 */
package com.facebook.flash.app.friends;

/**
 * An entry of the friends list of FriendsRecyclerAdapter. Entries are sorted by their sort
 * priority (which also picks the row type), then by their own order.
 */
public interface FriendEntry extends Comparable<FriendEntry> {

  long getIdLong();

  int getSortPriority();
}
