package com.facebook.flash.app.model.frame;

import android.graphics.drawable.Drawable;

import com.google.common.collect.ImmutableList;

/**
 * Host that loads and shows the drawables of a frame.
 */
public interface FrameHost {
  /**
   * Get drawable at given index.
   */
  Drawable getDrawable(int i);

  /**
   * Get the width of the bound view.
   */
  int getWidth();

  /**
   * Get the height of the bound view.
   */
  int getHeight();

  /**
   * Set the drawee controllers that load the drawables.
   */
  void setDraweeControllers(ImmutableList<? extends com.facebook.drawee.c.a_2> controllers);

  /**
   * Get the number of drawees controllers the host is configured with.
   */
  int getNumDraweeControllers();

  /**
   * Schedules a redraw.
   */
  void invalidate();
}
