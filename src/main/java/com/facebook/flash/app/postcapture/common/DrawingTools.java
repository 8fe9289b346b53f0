/*
 * Builds a vertical column of color swatches with an undo button in the top slot, keeps one swatch
 * selected, and reports color picks and undo taps to a DrawingToolsListener. The swatches are
 * added first in palette order, so child index i matches COLORS[i], and the undo button is the
 * last child. onClick, setColor and onLayout all rely on that order. The two static paints are
 * shared by every ColorSwatch, which recolors them before drawing.
 */
package com.facebook.flash.app.postcapture.common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.DrawableResources;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.common.DisplayUtils;

public class DrawingTools extends ViewGroup implements View.OnClickListener {
  static final Paint fillPaint = new Paint();
  static final Paint strokePaint = new Paint();

  private static final float shadowRadius = DisplayUtils.dpToPx(4);
  private static final float strokeWidth = DisplayUtils.dpToPx(3);

  /**
   * Palette order fixes the child order of the swatches, and setColor accepts only these exact
   * values.
   */
  private static final int[] COLORS = {0xff40e7ff, 0xffc4ff33, 0xffff658d, 0xff944ae5, 0xffffb574,
      0xffffffff, 0xff000000,};

  static {
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setShadowLayer(shadowRadius, 0, 1, 0x66333333);


    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setAntiAlias(true);

  }

  private final int buttonSize = DisplayUtils.dpToPx(28);
  private final int buttonPadding = DisplayUtils.dpToPx(8);
  /**
   * Each slot is the button plus padding on both sides: 28 + 2 × 8 = 44 dp square.
   */
  final int swatchSize = buttonSize + (buttonPadding << 1);
  final float swatchRadius = buttonSize / 2;

  /**
   * Inset by half the stroke width (3 / 2 = 1.5 dp), so the outer edge of the selection ring lines
   * up with the swatch edge instead of spilling past it.
   */
  final float selectedRadius = swatchRadius - strokeWidth / 2;
  private int selectedIndex;
  private int color;

  DrawingToolsListener listener;

  private SpringyButton undoButton;

  public DrawingTools(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClipChildren(false);
    setClipToPadding(false);
    for (int color : COLORS) {
      ColorSwatch colorSwatch = new ColorSwatch(this, context, color);
      colorSwatch.setOnClickListener(this);
      addView(colorSwatch);
    }

    undoButton = new SpringyButton(context);
    undoButton.setImageResource(DrawableResources.ic_camera_undo_36);
    undoButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
    undoButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onUndo();
        }
      }
    });
    // Hidden until the canvas reports a first stroke; its slot is still reserved in measure and
    // layout.
    undoButton.setVisibility(View.GONE);
    addView(undoButton);

    // Matches the initial selectedIndex of 0, so the first palette color starts out selected.
    getChildAt(0).setSelected(true);
  }

  public void setListener(DrawingToolsListener listener) {
    this.listener = listener;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
    // Goes through onClick so the selection and listener update the same way as a tap. A color
    // outside COLORS makes indexOfColor throw IllegalArgumentException.
    onClick(getChildAt(indexOfColor(color)));
  }

  private static int indexOfColor(int color) {
    int count = COLORS.length;
    for (int i = 0; i < count; i++) {
      if (COLORS[i] == color) {
        return i;
      }
    }
    throw new IllegalArgumentException("Illegal color: " + color);
  }

  @Override
  public void onClick(View v) {
    // Tapping the swatch that is already selected does nothing, so the listener is not called
    // again for the same color.
    if (!v.isSelected()) {
      getChildAt(selectedIndex).setSelected(false);
      v.setSelected(true);
      selectedIndex = indexOfChild(v);
      if (listener != null) {
        listener.onColorSelected(COLORS[selectedIndex]);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Counts every child, including the undo button even while it is GONE. With 7 colors that is 8
    // × 44 dp = 352 dp tall.
    int height = getChildCount() * swatchSize;
    setMeasuredDimension(swatchSize, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int lastIndex = getChildCount() - 1;

    // Color swatches are stacked below the slot taken by the undo button.
    for (int i = 0; i < lastIndex; i++) {
      View child = getChildAt(i);
      int top = (i + 1) * swatchSize;
      child.layout(0, top, swatchSize, top + swatchSize);
    }

    // The undo button, added last, takes the top slot that the swatch loop skipped.
    View lastChild = getChildAt(lastIndex);
    lastChild.layout(0, 0, swatchSize, swatchSize);
  }

  public final void showUndoButton() {
    ViewAnimations.fadeIn(undoButton);
  }

  public final void hideUndoButton() {
    ViewAnimations.fadeOut(undoButton);
  }
}
