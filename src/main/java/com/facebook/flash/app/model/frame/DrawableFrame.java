package com.facebook.flash.app.model.frame;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A frame that draws itself as a list of Android drawables.
 */
public class DrawableFrame extends BaseFrame {

  /**
   * The drawables to be drawn, in order. Null entries are skipped.
   */
  private Drawable[] drawables;

  public DrawableFrame(
      final String type,
      final String name,
      final String version,
      final String preview,
      final String renderCyclePriority,
      final Drawable[] drawables) {
    // The frame is given no path and a fixed position of 1000; the type, name, version, preview
    // and priority strings take the positions of the base constructor's own parameters.
    super(type, name, version, preview, null, renderCyclePriority, 1000);

    this.drawables = drawables;
  }

  @Override public final void drawFrame(final Canvas canvas) {

    // Drawn in array order, so later drawables paint over earlier ones. A null array throws here.
    for (int i = 0; i < drawables.length; i++) {
      if (drawables[i] != null) {
        drawables[i].draw(canvas);
      }
    }
  }

  public final Drawable[] getSortOrder() {
    return drawables;
  }
}
