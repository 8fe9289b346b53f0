/*
 * Adapts a list of invite targets into a list Section that always holds exactly one row. That row
 * is an InviteSectionView: createView builds it and gives it the fragment source, and bindView
 * pushes the targets and click listener into it.
 */
package com.facebook.flash.app.invite.invitesection;

import android.content.Context;
import android.view.View;

import com.facebook.flash.app.view.list.ItemViewHolder;
import com.facebook.flash.app.view.list.NullComparator;
import com.facebook.flash.app.view.list.Section;

import java.util.List;

public final class InviteSectionModel extends Section<Void> {

  private final List<InviteTarget> targets;
  private View.OnClickListener clickListener;
  private String fragmentSource;

  public InviteSectionModel(List<InviteTarget> targets, View.OnClickListener clickListener,
      String fragmentSource) {
    // The backing SortedList of Void, ordered by a NullComparator, carries no items of its own;
    // getItemCount below fixes the row count instead.
    super(new android.support.v7.util.SortedList<>(Void.class, new NullComparator<Void>()),
        null, null);
    this.targets = targets;
    this.clickListener = clickListener;
    this.fragmentSource = fragmentSource;
  }

  @Override
  public final View createView(Context context) {
    InviteSectionView inviteSection = new InviteSectionView(context);
    inviteSection.setFragmentSource(fragmentSource);
    return inviteSection;
  }

  @Override
  public final void bindView(ItemViewHolder vh, int pos) {
    // The holder's itemView must be the InviteSectionView made by createView, or this cast fails.
    InviteSectionView inviteSection = (InviteSectionView) vh.itemView;
    inviteSection.setTargets(targets);
    inviteSection.setSearchListener(clickListener);
  }

  @Override
  public final int getViewType() {
    return 12;
  }

  @Override
  public final int getItemCount() {
    // Always one row, however many targets there are, because all the buttons live inside that
    // single view.
    return 1;
  }
}
