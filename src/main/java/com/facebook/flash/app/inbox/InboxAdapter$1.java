/*
 * SortedList callback for InboxAdapter. compare orders the inbox items, and each insert, remove,
 * change or move that the list reports is forwarded to the adapter's matching notify method so the
 * RecyclerView updates those rows.
 */
package com.facebook.flash.app.inbox;

import android.support.v7.util.SortedList;

final class InboxAdapter$1 extends SortedList.Callback {
  final InboxAdapter outer;

  InboxAdapter$1(InboxAdapter outer) {
    this.outer = outer;
  }

  // Orders by view type first, then by the items' natural order.
  private static int compareItems(InboxItem first, InboxItem second) {
    int result;
    if(first.equals(second)) {
      result = 0;
    } else {
      result = Integer.valueOf(first.getViewType()).compareTo(Integer.valueOf(second.getViewType()));
      if(result == 0) {
        result = first.compareTo(second);
      }
    }

    return result;
  }

  @Override
  public final int compare(Object first, Object second) {
    return compareItems((InboxItem)first, (InboxItem)second);
  }

  @Override
  public final void onChanged(int position, int count) {
    this.outer.notifyItemRangeChanged(position, count);
  }

  @Override
  public final void onInserted(int position, int count) {
    this.outer.notifyItemRangeInserted(position, count);
  }

  @Override
  public final void onRemoved(int position, int count) {
    this.outer.notifyItemRangeRemoved(position, count);
  }

  @Override
  public final void onMoved(int position, int count) {
    this.outer.notifyItemMoved(position, count);
  }

  @Override
  public final boolean areContentsTheSame(Object first, Object second) {
    // Content equality is decided by the private contact check: both items must be
    // ContactInboxItems with the same item id and the same friendship status. Any other pair,
    // including two conversations, counts as changed.
    return areItemsTheSame((InboxItem)first, (InboxItem)second);
  }

  private static boolean areItemsTheSame(InboxItem first, InboxItem second) {
    return first instanceof ContactInboxItem && second instanceof ContactInboxItem && first.getItemId() == second.getItemId() && ((ContactInboxItem)first).getFriendshipStatus() == ((ContactInboxItem)second).getFriendshipStatus();
  }

  @Override
  public final boolean areItemsTheSame(Object first, Object second) {
    // Item identity is decided by the private conversation check: both items must be
    // ConversationInboxItems whose threads have equal ids. Any other pair, including two contacts,
    // counts as different items.
    return areContentsTheSame((InboxItem)first, (InboxItem)second);
  }

  private static boolean areContentsTheSame(InboxItem first, InboxItem second) {
    return first instanceof ConversationInboxItem && second instanceof ConversationInboxItem && ((ConversationInboxItem)first).getThread().getId().equals(((ConversationInboxItem)second).getThread().getId());
  }
}
