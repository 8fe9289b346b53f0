/*
 * Draws one palette color as a filled, shadowed circle. Its size and the shared paints come from
 * the owning DrawingTools, and it adds a contrasting ring around the circle while the button is
 * selected.
 */
package com.facebook.flash.app.postcapture.common;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.flash.app.view.navigation.SpringyButton;

final class ColorSwatch extends SpringyButton {
  private final int color;

  final DrawingTools owner;

  public ColorSwatch(DrawingTools owner, Context context, int color) {
    super(context);
    this.owner = owner;
    this.color = color;

    // control drop shadow
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    final float cx = owner.swatchSize / 2;
    final float cy = cx;

    DrawingTools.fillPaint.setColor(color);
    // A white swatch gets a grey ring instead of a white one, so the selection ring stays visible
    // against it; every other color gets a white ring.
    DrawingTools.strokePaint.setColor(color == 0xFFFFFFFF ? 0xFF666666 : 0xFFFFFFFF);

    canvas.drawCircle(cx, cy, owner.swatchRadius, DrawingTools.fillPaint);

    if (isSelected()) {
      canvas.drawCircle(cx, cy, owner.selectedRadius, DrawingTools.strokePaint);
    }
  }
}
