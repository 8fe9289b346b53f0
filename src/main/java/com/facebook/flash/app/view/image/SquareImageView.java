/*
 * A Drawee image view that always measures to a fixed square, with the same padding on all four
 * sides.
 */
package com.facebook.flash.app.view.image;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public final class SquareImageView extends SimpleDraweeView {
  private final int size;

  public SquareImageView(Context context, int size, int circlePadding) {
    super(context);
    this.size = size;
    setPadding(circlePadding, circlePadding, circlePadding, circlePadding);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's measure specs are ignored. For example, size 120 gives 120x120 in any layout.
    setMeasuredDimension(size, size);
  }
}
