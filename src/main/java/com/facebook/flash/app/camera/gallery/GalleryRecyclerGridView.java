/*
 * A fixed-size RecyclerView laid out as a three-column grid with 4 dp spacing around its cells.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.flash.common.DisplayUtils;

public class GalleryRecyclerGridView extends RecyclerView {
  private static final int GRID_SPACING = DisplayUtils.dpToPx(4);

  public GalleryRecyclerGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHasFixedSize(true);
    addItemDecoration(new GridSpacingDecoration(GRID_SPACING));
    // The column count must match the three columns that GridSpacingDecoration assumes in its
    // position arithmetic (position % 3 and position < 3).
    setLayoutManager(new GridLayoutManager(getContext(), 3));
  }

  @Override
  protected boolean fitSystemWindows(Rect insets) {
    // Returning false, whatever super returns, reports the insets as not consumed.
    super.fitSystemWindows(insets);
    return false;
  }
}
