/*
 * Adds 8dp of space around items: left, top and bottom on every item, and right only on the last,
 * so neighbours share a single gap.
 */
package com.facebook.flash.app.mediaviewer.view.widgets.cannedreactions;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.facebook.flash.common.DisplayUtils;

final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

  private static final int spacing = DisplayUtils.dpToPixels(8);

  @Override
  public final void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
    // With 11 items, positions 0 to 9 get no right offset and position 10 gets 8dp.
    if (position < parent.getAdapter().getItemCount() - 1) {
      outRect.set(spacing, spacing, 0, spacing);
    } else {
      outRect.set(spacing, spacing, spacing, spacing);
    }
  }
}
