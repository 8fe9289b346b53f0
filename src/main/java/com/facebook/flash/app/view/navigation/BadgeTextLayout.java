/*
 * Holds one badge text block's font metrics, its derived sizes and the centre where BadgeDrawable
 * draws it; setLines must run before any of those sizes are read.
 */
package com.facebook.flash.app.view.navigation;

import android.graphics.Paint;

final class BadgeTextLayout {
  final Paint paint;
  final float lineHeight;
  final float baselineOffset;
  final float padding;
  final boolean isPrimary;
  String[] lines;

  float textBlockHeight;
  float boxWidth;
  float offsetX;
  float textHalfWidth;

  float positionX;
  float positionY;

  BadgeTextLayout(Paint paint, float padding, boolean isPrimary) {
    this.paint = paint;
    this.padding = padding;
    this.isPrimary = isPrimary;

    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    lineHeight = fontMetrics.descent - fontMetrics.ascent;
    // Distance from the baseline to the middle of the glyphs (ascent is negative), used to centre
    // text vertically.
    baselineOffset = (fontMetrics.descent + fontMetrics.ascent) / 2.0f;
  }

  final void setLines(String[] textLines) {
    lines = textLines;
    int cEdge = lines.length;

    // textBlockHeight is half the block height and boxWidth is the pill radius. With one line of
    // height 20 and padding 4 the radius is 14, and a text half width of 6 then gives an offsetX
    // of -8, which drawPill clamps to a plain circle.
    textBlockHeight = lineHeight * cEdge / 2.0f;
    boxWidth = textBlockHeight + padding;

    textHalfWidth = 0;
    for (String line : lines) {
      final float lineWidth = paint.measureText(line) / 2.0f;
      if (lineWidth > textHalfWidth) {
        textHalfWidth = lineWidth;
      }
    }
    offsetX = textHalfWidth < boxWidth ? textHalfWidth - boxWidth : textHalfWidth;
  }
}
