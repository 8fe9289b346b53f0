package com.facebook.flash.app.camera.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds spacing to grid cells so that outer edges and the gaps between cells all get the same
 * width.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private int spacing;

  public GridSpacingDecoration(int spacing) {
    this.spacing = spacing;
  }

  // Three columns: the first row also gets top spacing, the first column also gets left spacing.
  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int position = parent.getChildAdapterPosition(view);
    // Assumes three columns, matching the layout manager in GalleryRecyclerGridView.
    final int column = position % 3;

    if (position < 3) {
      outRect.top = spacing;
    }

    if (column == 0) {
      outRect.left = spacing;
    }

    // Each cell adds right and bottom spacing, so only the first row and first column need top and
    // left as well.
    outRect.right = spacing;
    outRect.bottom = spacing;
  }
}
