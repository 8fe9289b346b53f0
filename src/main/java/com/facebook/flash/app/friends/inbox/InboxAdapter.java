/*
 * A list section with exactly one row, backed by an empty SortedList of Void. That row is an
 * InviteSectionView whose search listener comes from the constructor's listener.
 */
package com.facebook.flash.app.friends.inbox;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.view.View;

import com.facebook.flash.app.invite.invitesection.InviteSectionView;
import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.NullComparator;
import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.NavigationController;

/**
 * The search row of the add-friends page when invite links are off: the search field alone,
 * without invite targets. A click on it opens the friend search.
 */
public final class InboxAdapter extends Section<Void> {
  private final View.OnClickListener searchClickListener;

  public InboxAdapter(NavigationController navigation, SectionAdapter adapter,
      View.OnClickListener searchClickListener) {
    // The sorted list holds no items; getItemCount fixes the row count at one.
    super(new SortedList<>(Void.class, new NullComparator<Void>()), adapter, null);
    this.searchClickListener = searchClickListener;
  }

  @Override
  public View createView(Context context) {
    return new InviteSectionView(context);
  }

  /**
   * The listener is set on every bind, because the holder's view may be reused. The cast relies on
   * createView having built an InviteSectionView.
   */
  @Override
  public void bindView(ItemViewHolder holder, int position) {
    ((InviteSectionView) holder.itemView).setSearchListener(searchClickListener);
  }

  @Override
  public int getViewType() {
    return 6;
  }

  @Override
  public int getItemCount() {
    return 1;
  }
}
