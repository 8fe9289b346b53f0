/*
 * Draws one typing dot whose alpha rises and falls within its share of the animation cycle.
 * Outside that share the alpha rests at 0.2.
 */
package com.facebook.flash.app.chat.presence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.flash.common.DisplayUtils;

public class TypingDotView extends View {

  private Paint paint;
  private float alpha = 0.2f;
  private float rangeStart;
  private float rangeEnd;
  private float dotRadius;

  public TypingDotView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.dotRadius = DisplayUtils.dpToPx(2);
  }

  public TypingDotView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TypingDotView(Context context) {
    this(context, null, 0);
  }

  /**
   * Also creates the paint, so this must run before setColor or draw. If start is greater than
   * end, the two are swapped.
   */
  public final void setAnimationRange(float start, float end) {
    paint = new Paint();
    this.rangeStart = start > end ? end : start;
    this.rangeEnd = start > end ? start : end;
  }

  public void setColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  public final void setProgress(float progress) {
    if (progress < rangeStart || progress > rangeEnd) {
      alpha = 0.2f;
    } else {
      float normalized = progress - rangeStart;
      float duration = rangeEnd - rangeStart;

      float halfTime = duration / 2;

      // The alpha is a triangle that peaks at 1.0 in the middle of the range. For the range
      // 0–0.333 with progress 0.083, (0.167 - 0.083) / 0.167 gives 0.5, so the alpha is 0.5 × 0.8
      // + 0.2 = 0.6.
      alpha = (halfTime - Math.abs(normalized - (halfTime))) / halfTime * 0.8f + 0.2f;
    }
    invalidate();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    paint.setAlpha((int)(alpha * 255));

    canvas.drawCircle(getWidth() / 2, getHeight() / 2, dotRadius, paint);
  }
}
