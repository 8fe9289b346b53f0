/*
 * A horizontal, fixed-size RecyclerView of reactions. Listeners are registered per view type, and
 * ReactionAdapter and ReactionHolder read the listeners and itemsClickable fields directly.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;

import java.util.List;

public class CannedReactionsRecyclerView extends RecyclerView {

  /**
   * Keyed by Reaction.type(). Holders fetch their listener when they are created, so listeners
   * should be registered before setReactions.
   */
  final SparseArray<ReactionListener> listeners = new SparseArray<ReactionListener>();

  /**
   * Whether the views should respond to click events.
   */
  boolean itemsClickable = true;

  public CannedReactionsRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHasFixedSize(true);
    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    addItemDecoration(new ItemSpacingDecoration());
  }

  public final <REACTION extends Reaction> void setListener(
      int type,
      ReactionListener<REACTION> listener) {
    listeners.append(type, listener);
  }

  public void setReactions(List<Reaction> reactions) {
    // Each call installs a fresh adapter that keeps the given list by reference.
    setAdapter(new ReactionAdapter(this, reactions));
  }

  public void setItemsClickable(boolean clickable) {
    // Read by ReactionHolder.onClick; while false, item taps are ignored.
    itemsClickable = clickable;
  }
}
