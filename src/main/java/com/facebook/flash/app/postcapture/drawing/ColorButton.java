/*
 * Each button paints itself from its own color plus sizes that it reads from its owner at draw
 * time, so a change to the owner's cell size or radius shows on the next draw. The two paints are
 * static fields of DrawingTools shared by every button, so onDraw sets their colors each time
 * before it draws with them.
 */
package com.facebook.flash.app.postcapture.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.flash.app.view.navigation.SpringyButton;

/**
 * One color of DrawingTools: a filled circle in its cell, ringed while selected. It draws with
 * DrawingTools' shared paints and its owner's cell size, radius and ring offset.
 */
final class ColorButton extends SpringyButton {
  private final int color;

  /**
   * Read in every onDraw for cellSize, radius and strokeOffset.
   */
  final DrawingTools owner;

  ColorButton(DrawingTools owner, Context context, int color) {
    super(context);
    this.owner = owner;
    this.color = color;

    // The fill paint's shadow layer draws only in software.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // The circle is centred in a square cell: a cell size of 48 puts the centre at (24, 24).
    final float cx = owner.cellSize / 2;
    final float cy = cx;

    // The shared fill paint still holds the last button's color, so it must be set here before the
    // fill is drawn.
    DrawingTools.fillPaint.setColor(color);
    // A white button gets a grey ring, so its selection shows against the white fill.
    DrawingTools.strokePaint.setColor(color == 0xFFFFFFFF ? 0xFF666666 : 0xFFFFFFFF);

    canvas.drawCircle(cx, cy, owner.radius, DrawingTools.fillPaint);

    if (isSelected()) {
      // The ring is drawn on top of the fill at strokeOffset from the centre, and only while the
      // button is selected.
      canvas.drawCircle(cx, cy, owner.strokeOffset, DrawingTools.strokePaint);
    }
  }
}
