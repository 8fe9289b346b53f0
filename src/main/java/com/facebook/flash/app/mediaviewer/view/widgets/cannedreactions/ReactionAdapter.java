/*
 * Adapts a reaction list to CannedReactionsRecyclerView. Each Reaction's type() becomes the view
 * type, and that type picks both the item view and, when a holder is created, the listener from
 * the recycler view's listeners array. Binding hands the reaction at a position to its holder,
 * which keeps it so that a click can be dispatched.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ReactionAdapter extends RecyclerView.Adapter {

  final CannedReactionsRecyclerView recyclerView;
  /**
   * Held by reference, not copied.
   */
  private final List<Reaction> reactions;

  public ReactionAdapter(CannedReactionsRecyclerView recyclerView, List reactions) {
    this.recyclerView = recyclerView;
    this.reactions = reactions;
    // Marks ids stable; getItemId(int) returns the position as the id.
    setHasStableIds(true);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createReactionHolder(viewType);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindReaction((ReactionHolder) holder, position);
  }

  private ReactionHolder createReactionHolder(int viewType) {
    // Looked up once per holder, so a listener registered later is not picked up; this is null
    // when no listener exists for the type.
    ReactionListener listener = recyclerView.listeners.get(viewType);
    return new ReactionHolder(recyclerView, createItemView(viewType), listener);
  }

  private View createItemView(int viewType) {
    switch (viewType) {
      case 0:
        return new ImageReactionView(recyclerView.getContext());
      case 1:
        return new TextReactionView(recyclerView.getContext());
      default:
        // Only types 0 and 1 are supported; any other value throws.
        throw new IllegalArgumentException("Illegal view type: " + viewType);
    }
  }


  private void bindReaction(ReactionHolder holder, int position) {
    holder.bind(reactions.get(position));
  }

  @Override
  public final int getItemViewType(int position) {
    // For example, a TextReaction gives 1, which creates a TextReactionView with the listener
    // registered under 1.
    return reactions.get(position).type();
  }

  @Override
  public final long getItemId(int position) {
    // Ids are positions, so they stay stable only while the list order does not change.
    return position;
  }

  @Override
  public final int getItemCount() {
    return reactions.size();
  }

}
