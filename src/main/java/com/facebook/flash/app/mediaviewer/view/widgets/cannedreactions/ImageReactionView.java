/*
 * Springy button used as the item for icon reactions. It is a square of ReactionBinder.size with
 * 4dp padding on every side, and bind loads its background and image from the IconReaction.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.common.DisplayUtils;

public final class ImageReactionView
    extends SpringyButton implements ReactionBinder<IconReaction> {

  private static final int padding = DisplayUtils.dpToPixels(4);

  public ImageReactionView(Context context) {
    super(context);
    setPadding(padding, padding, padding, padding);
    // RecyclerView.LayoutParams are used because the view is laid out as a RecyclerView item.
    setLayoutParams(new RecyclerView.LayoutParams(
        ReactionBinder.size, ReactionBinder.size));
  }

  @Override
  public final void bind(IconReaction reaction) {
    bindIcon(reaction);
  }

  private void bindIcon(IconReaction reaction) {
    // Both resources are set on every bind, because recycled views may still show another
    // reaction.
    setBackgroundResource(reaction.background());
    setImageResource(reaction.image());
  }
}
