/*
 * Holds an item view, the listener for its type and the last reaction bound to it. A click
 * forwards that reaction unless itemsClickable is off.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ReactionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  final CannedReactionsRecyclerView recyclerView;

  private Reaction reaction;
  private ReactionListener listener;

  public ReactionHolder(CannedReactionsRecyclerView recyclerView,
                        View itemView,
                        ReactionListener listener) {
    super(itemView);
    this.recyclerView = recyclerView;
    // The holder itself receives clicks on its item view.
    itemView.setOnClickListener(this);
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    if (recyclerView.itemsClickable) {
      listener.onReaction(reaction);
    }
  }

  public final void bind(Reaction reaction) {
    // Stored so that a click reports the reaction currently shown; the item view must implement
    // ReactionBinder, or the cast below throws.
    this.reaction = reaction;
    ((ReactionBinder) itemView).bind(reaction);
  }
}
