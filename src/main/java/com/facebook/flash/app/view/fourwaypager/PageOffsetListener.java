/*
 * A callback pair that a pager calls for each child view with its position and pixel offset, one
 * method per scroll axis.
 */
package com.facebook.flash.app.view.fourwaypager;

import android.view.View;

/**
 * Told of each page's offset in pixels from its place while a pager scrolls, horizontally or
 * vertically.
 */
public interface PageOffsetListener {

  void onHorizontalOffset(View child, int position, int positionOffsetPixels);

  void onVerticalOffset(View child, int position, int positionOffsetPixels);
}
