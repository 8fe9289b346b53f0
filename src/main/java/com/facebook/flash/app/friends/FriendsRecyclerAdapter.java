/*
 * Drives a RecyclerView of FriendEntry items held in a SortedList. The list's callback forwards
 * each insert, removal, move and change to the matching notify call, so callers change items only
 * through the add, remove, update and setItems methods. Items are ordered by sort priority, then
 * by each entry's compareTo. The priority also picks the view type: 0 for the NUX row, 1 and 3 for
 * subheaders, 2 and 4 for profile rows. FriendNuxHelper binds rows, through static methods for NUX
 * and subheader rows and a helper instance for profile and ranked rows.
 */
package com.facebook.flash.app.friends;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.LayoutIds;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.row.MarginEmojiButtonRow;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector2;

import java.util.Collection;

public class FriendsRecyclerAdapter extends RecyclerView.Adapter {
  private final SortedList<FriendEntry> items = new SortedList<>(FriendEntry.class, new SortedList.Callback() {
    @Override
    public int compare(Object o1, Object o2) {
      return compareItems((FriendEntry) o1, (FriendEntry) o2);
    }

    @Override
    public void onInserted(int first, int second) {
      FriendsRecyclerAdapter.this.notifyItemRangeInserted(first, second);
    }

    @Override
    public void onRemoved(int first, int second) {
      FriendsRecyclerAdapter.this.notifyItemRangeRemoved(first, second);
    }

    @Override
    public void onChanged(int first, int second) {
      FriendsRecyclerAdapter.this.notifyItemRangeChanged(first, second);
    }

    @Override
    public boolean areContentsTheSame(Object o1, Object o2) {
      return hasSameIdAndStatus((FriendEntry) o1, (FriendEntry) o2);
    }

    @Override
    public void onMoved(int first, int second) {
      FriendsRecyclerAdapter.this.notifyItemMoved(first, second);
    }

    @Override
    public boolean areItemsTheSame(Object o1, Object o2) {
      return hasSameId((FriendEntry) o1, (FriendEntry) o2);
    }

    // Equal entries return 0 before any priority check. Otherwise the lower priority sorts first,
    // so priority 1 comes before 2, and a tie falls to the first entry's compareTo.
    private int compareItems(FriendEntry o1, FriendEntry o2) {
      if (o1.equals(o2)) {
        return 0;
      }

      int sortComparison =
          Integer.valueOf(o1.getSortPriority()).compareTo(o2.getSortPriority());
      if (sortComparison == 0) {
        sortComparison = o1.compareTo(o2);
      }
      return sortComparison;
    }

    // Contact items also have to match in friendship status, which decides the row's button
    private boolean hasSameIdAndStatus(FriendEntry o1, FriendEntry o2) {
      if (o1 instanceof ContactFriendItem && o2 instanceof ContactFriendItem) {
        return o1.getIdLong() == o2.getIdLong() &&
            ((ContactFriendItem) o1).getFriendshipStatus() ==
                ((ContactFriendItem) o2).getFriendshipStatus();
      } else {
        return o1.getIdLong() == o2.getIdLong();
      }
    }

    // Entries with the same id count as one item. hasSameIdAndStatus then decides whether an
    // update fires onChanged.
    private boolean hasSameId(FriendEntry o1, FriendEntry o2) {
      return o1.getIdLong() == o2.getIdLong();
    }
  });

  /**
   * Created once with the NUX source and GREEN buttons and shared by all profile and ranked rows.
   */
  private final FriendNuxHelper nuxHelper;

  public FriendsRecyclerAdapter(PymkHelperFactory pymkHelperFactory) {
    super();
    nuxHelper = pymkHelperFactory.create(InboxSource.NUX, FriendButtonColor.GREEN);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindRow((FriendViewHolder) holder, position);
  }

  public void addItem(FriendEntry item) {
    items.add(item);
  }

  /**
   * Linear scan that removes only the first entry with this id. An id with no match changes
   * nothing.
   */
  public void removeItemById(long id) {
    for (int i = 0; i < items.size(); ++i) {
      if (items.get(i).getIdLong() == id) {
        items.removeItemAt(i);
        break;
      }
    }
  }

  /**
   * Replaces the entry with the same id, and SortedList.updateItemAt moves it if its sort keys
   * changed. Without a match the item is added.
   */
  public void updateItem(FriendEntry item) {
    for (int i = 0; i < items.size(); ++i) {
      if (items.get(i).getIdLong() == item.getIdLong()) {
        items.updateItemAt(i, item);
        return;
      }
    }

    addItem(item);
  }

  /**
   * Rebuilds matching entries from the new Contact while keeping their class, RankedItem or
   * RecentFriendItem. Entries of other classes with that id are left unchanged, and a non-numeric
   * contact id throws NumberFormatException.
   */
  public void updateContact(Contact contact) {
    long id = Long.parseLong(contact.id());
    for (int i = 0; i < items.size(); ++i) {
      FriendEntry item = items.get(i);
      if (item.getIdLong() == id) {
        if (item instanceof RankedItem) {
          items.updateItemAt(i, new RankedItem(contact));
        }

        if (item instanceof RecentFriendItem) {
          items.updateItemAt(i, new RecentFriendItem(contact));
        }
      }
    }
  }

  /**
   * Adds to the entries already held without clearing them first.
   */
  public void setItems(Collection<FriendEntry> items) {
    this.items.addAll(items);
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).getIdLong();
  }

  @Override
  public int getItemViewType(int position) {
    // Any other priority throws, so every FriendEntry shown here must report a priority from 0 to
    // 4.
    int priority = items.get(position).getSortPriority();
    switch (priority) {
      case 0:
        return 0;

      case 1:
      case 3:
        return 1;

      case 2:
      case 4:
        return 2;

      default:
        throw new IllegalArgumentException("Not a valid priority: " + priority);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  private static FriendViewHolder newViewHolder(ViewGroup parent, int viewType) {
    View view;
    Context context = parent.getContext();
    final LayoutInflater inflater = LayoutInflater.from(context);

    // The view types are the values returned by getItemViewType(int); the NUX row and the subheader are inflated
    // from layouts, the other types are built in code.
    switch (viewType) {
      case 0:
        view = inflater.inflate(LayoutIds.friend_nux_layout, parent, false);
        return new FriendViewHolder(view);
      case 1:
        view = inflater.inflate(LayoutIds.subheader, parent, false);
        return new FriendViewHolder(view);
      case 2:
        view = new ProfileActionRow(context);
        break;
      case 3:
        view = new MarginEmojiButtonRow(context);
        break;
      default:
        throw new IllegalArgumentException("Illegal view type: " + viewType);
    }

    return new FriendViewHolder(view);
  }

  private void bindRow(FriendViewHolder holder, int position) {
    final FriendEntry item = items.get(position);
    // Binds by the holder's view type; the casts rely on the view type mapping in getItemViewType(int) matching
    // each entry's class.
    switch (holder.getItemViewType()) {
      case 0:
        FriendNuxHelper.bindNuxRow(item, holder);
        break;

      case 1:
        FriendNuxHelper.bindSubheader((ContactEntry) item, (LinearLayout) holder.itemView, position);
        break;

      case 2:
        nuxHelper.bindProfileRow((ContactData) item, (ProfileActionRow) holder.itemView);
        break;

      case 3:
        nuxHelper.bindRankedRow((ContactData) item, (MarginEmojiButtonRow) holder.itemView);
        break;

      default:
        break;
    }
  }

  /**
   * Same wiring as FriendsRecyclerAdapterProvider, with the helper factory resolved from the given
   * injector.
   */
  public static final FriendsRecyclerAdapter create(Injector2 injector) {
    return new FriendsRecyclerAdapter(AppModule.provideSettings(injector));
  }
}
