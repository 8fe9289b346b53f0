/*
 * Draws a count badge that switches between a compact pill holding only the count and an expanded
 * pill holding the multi-line text, optionally blending between the two over a fixed time.
 * setCount in the base class calls onCountChanged, which loads both BadgeTextLayouts and places
 * them through updateLayout, and a bounds change re-runs that placement. show and hide flip
 * expanded and record a start time and interpolator. draw then renders either the settled layout
 * or an interpolated frame, and it invalidates itself on each frame until the duration has passed.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.animation.Interpolator;

import com.facebook.DimenIds;
import com.facebook.flash.app.view.animation.InvertedInterpolator;
import com.facebook.flash.common.DisplayUtils;

/**
 * A badge that shows a count on a red pill and can expand to show extra lines of text,
 * optionally with an animated transition between the two.
 */
public final class BadgeDrawable extends BaseBadgeDrawable {
  private static final Interpolator fadeInInterpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();
  private static final Interpolator fadeOutInterpolator = new InvertedInterpolator(fadeInInterpolator);
  /**
   * Length of the show and hide blend in milliseconds, compared against uptimeMillis in draw.
   */
  private static final long animationDuration = 220;
  /**
   * Side of the diamond tick drawn under the expanded pill, in pixels.
   */
  private static final float tickSize = DisplayUtils.dpToPx(10f);

  private final int baseOffset;
  private final int spacing;
  private final int gravityFlags;
  private final BadgeTextLayout primaryLayout;
  private final BadgeTextLayout secondaryLayout;
  private final int cxShift;
  private final int cyShift;

  /**
   * Set only by show on a visible badge; it makes draw use the primary, multi-line layout instead
   * of the count-only one.
   */
  private boolean expanded;
  private boolean animating;
  private long animationStart;
  private Interpolator animationInterpolator;
  /**
   * When false, startAnimation does nothing, so show and hide take effect on the next draw with no
   * blend.
   */
  private final boolean animate;

  public BadgeDrawable(Context context, int gravityFlagsArg, int paddingArg, int baseOffsetArg,
      boolean animateArg) {
    super(context);

    Resources res = context.getResources();
    gravityFlags = gravityFlagsArg;
    spacing = paddingArg;
    baseOffset = baseOffsetArg;
    animate = animateArg;

    TextPaint primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    primaryPaint.setStyle(Paint.Style.FILL);
    primaryPaint.setColor(Color.WHITE);
    primaryPaint.setTextAlign(Paint.Align.LEFT);
    primaryPaint.setTextSize(res.getDimensionPixelSize(DimenIds.badge_display_text_size));

    TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    secondaryPaint.setStyle(Paint.Style.FILL);
    secondaryPaint.setColor(Color.WHITE);
    secondaryPaint.setTextAlign(Paint.Align.LEFT);
    secondaryPaint.setTextSize(res.getDimensionPixelSize(DimenIds.badge_text_size));

    // The primary layout holds the multi-line text and is the only one marked primary, so only it
    // gets the tick; the secondary holds the count alone.
    primaryLayout = new BadgeTextLayout(primaryPaint, DisplayUtils.dpToPx(4F), true);
    secondaryLayout = new BadgeTextLayout(secondaryPaint, DisplayUtils.dpToPx(2F), false);

    cxShift = res.getDimensionPixelSize(DimenIds.animated_badge_cx_shift);
    cyShift = res.getDimensionPixelSize(DimenIds.animated_badge_cy_shift);
  }

  @Override
  public final void draw(Canvas canvas) {
    if (visible) {
      if (animating) {
        // Time since startAnimation; for example, 110 ms gives progress 0.5. Once more than 220 ms
        // have passed, the blend is over, both paints go back to full alpha, and the settled
        // layout is drawn further down in this same call.
        long duration = SystemClock.uptimeMillis() - animationStart;
        if (duration > animationDuration) {
          animating = false;
          primaryLayout.paint.setAlpha(255);
          secondaryLayout.paint.setAlpha(255);
        }

        if (animating) {
          float progress = duration / (float) animationDuration;
          drawTransition(canvas, progress);
          // Asks for another frame, so the blend keeps advancing without any outside call.
          invalidateSelf();
          return;
        }
      }

      drawLayout(canvas, expanded ? primaryLayout : secondaryLayout);
    }
  }

  private void drawTransition(Canvas canvas, float t) {
    // After interpolation, 0 stands for the count-only layout and 1 for the expanded layout, and
    // each pill measure below is a linear mix of the two.
    t = animationInterpolator.getInterpolation(t);
    float cx = primaryLayout.positionX - secondaryLayout.positionX,
        cy = primaryLayout.positionY - secondaryLayout.positionY,
        cw = primaryLayout.boxWidth - secondaryLayout.boxWidth,
        cl = primaryLayout.offsetX - secondaryLayout.offsetX;

    // Cross-fades the text: at t = 0.5 the primary paint gets alpha 127 and the secondary gets
    // 128.
    final int alpha = (int) (255.0f * t);
    primaryLayout.paint.setAlpha(alpha);
    secondaryLayout.paint.setAlpha(255 - alpha);

    cx = secondaryLayout.positionX + (cx * t);
    cy = secondaryLayout.positionY + (cy * t);
    cw = secondaryLayout.boxWidth + (cw * t);
    cl = secondaryLayout.offsetX + (cl * t);

    drawPill(canvas, cx, cy, cw, cl, paint);

    // Both text layouts are drawn at the blended centre, so clipping to the pill's straight
    // section (cl to each side, cw up and down) keeps their text inside the changing pill.
    final int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
    canvas.clipRect(cx - cl, cy - cw, cx + cl, cy + cw);
    drawLines(canvas, cx, cy, primaryLayout);
    drawLines(canvas, cx, cy, secondaryLayout);
    canvas.restoreToCount(saveCount);
  }

  /**
   * Paints a settled layout; the tick is added only for the primary layout, placed at the
   * horizontal centre of the bounds rather than at the pill's own x.
   */
  private void drawLayout(Canvas canvas, BadgeTextLayout layout) {
    drawPill(canvas, layout.positionX, layout.positionY, layout.boxWidth, layout.offsetX, paint);

    if (layout.isPrimary) {
      Rect bounds = getBounds();
      drawCross(canvas, bounds.width() / 2, layout.positionY, layout.boxWidth);
    }

    drawLines(canvas, layout.positionX, layout.positionY, layout);
  }

  private static void drawLines(Canvas canvas, float cx, float cy, BadgeTextLayout layout) {
    String[] lines = layout.lines;
    int cEdge = lines.length;
    // Sets the first baseline so the block of lines is centred on cy: baselineOffset centres a
    // single line, and each extra line moves the start up by half a line height, so three lines
    // start one full line height above the centre.
    float y = cy - layout.baselineOffset - (layout.lineHeight / 2.0f) * (cEdge - 1);
    for (String line : lines) {
      // With left-aligned text, subtracting textHalfWidth centres the widest line on cx.
      canvas.drawText(line, cx - layout.textHalfWidth, y, layout.paint);
      y += layout.lineHeight;
    }
  }

  /**
   * True only when every bit of flag is also set in gravityFlags.
   */
  private boolean hasFlag(int flag) {
    return (gravityFlags & flag) == flag;
  }

  @Override
  protected final void onCountChanged() {
    // A zero count hides the badge, so the badge also leaves the expanded state.
    if (!visible) {
      expanded = false;
    }

    // Both layouts are measured again on each text change, because the pill sizes and the primary
    // placement depend on them.
    primaryLayout.setLines(lines);
    secondaryLayout.setLines(new String[]{text});

    updateLayout();
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    updateLayout();
  }

  private void updateLayout() {
    Rect bounds = getBounds();
    float centerX = bounds.width() / 2;
    float centerY = bounds.height() / 2;

    // Gravity bit 4 mirrors the vertical offsets, which puts the layouts above the centre instead
    // of below it.
    float shift = 1;
    if (hasFlag(4)) {
      shift = -1;
    }

    secondaryLayout.positionX = centerX + cxShift;
    secondaryLayout.positionY = centerY + shift * cyShift;

    // The space left between x = 0 and the left end of the expanded pill; a negative value means
    // the pill would overflow. For example, centre 50, textHalfWidth 40, boxWidth 20 and spacing 5
    // give -15, so the centre becomes 65 with bit 1 set and 35 without it.
    float availableSpace = (centerX
        - primaryLayout.textHalfWidth - primaryLayout.boxWidth - spacing);
    if (availableSpace < 0) {
      availableSpace = (hasFlag(1) ? -availableSpace : availableSpace);
      availableSpace += centerX;
    } else {
      availableSpace = centerX;
    }
    primaryLayout.positionX = availableSpace;
    // Moves the expanded pill's centre away from the bounds centre by baseOffset plus half the
    // text block height, below the centre or above it when mirrored.
    primaryLayout.positionY = centerY + shift * (baseOffset + primaryLayout.textBlockHeight);
  }

  @Override
  public final void show() {
    // show does nothing on a hidden badge, while hide always runs.
    if (visible) {
      expanded = true;
      startAnimation(fadeInInterpolator);
      invalidateSelf();
    }
  }

  @Override
  public final void hide() {
    expanded = false;
    startAnimation(fadeOutInterpolator);
    invalidateSelf();
  }

  @Override
  public final boolean isShowing() {
    return expanded;
  }

  private void startAnimation(Interpolator interpolator) {
    if (animate) {
      animating = true;
      animationStart = SystemClock.uptimeMillis();
      animationInterpolator = interpolator;
    }
  }

  @Override
  public final void setAlpha(int alpha) {
    // no-op
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
    // no-op
  }

  @Override
  public final int getOpacity() {
    // Returns 0 instead of the base class's PixelFormat.TRANSLUCENT.
    return 0;
  }

  /**
   * Draws a square of side tickSize, rotated 45 degrees about a point one pill radius below cy,
   * which is on the pill's bottom edge, so half of the diamond sticks out as a pointer. The
   * opposite rotation then restores the canvas.
   */
  private void drawCross(Canvas canvas, float cx, float cy, float boxWidth) {
    cy += boxWidth;

    final float radius = tickSize / 2.0f;
    canvas.rotate(45.0f, cx, cy);
    canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
    canvas.rotate(-45.0f, cx, cy);
  }
}
