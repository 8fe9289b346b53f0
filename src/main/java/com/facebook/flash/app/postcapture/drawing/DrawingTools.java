/*
 * Vertical color picker view with an undo button: seven color buttons and one undo button are
 * stacked in square cells of equal size, with undo on top. Clicking a color moves the single
 * selection to that button, records its child index and reports the new color to the listener. The
 * undo button starts hidden and is faded in or out on request.
 */
package com.facebook.flash.app.postcapture.drawing;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.DrawableResources;
import com.facebook.flash.app.postcapture.common.DrawingToolsListener;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.common.DisplayUtils;

public class DrawingTools extends ViewGroup implements View.OnClickListener {

  /**
   * Shared by all instances and configured once in the static block below.
   */
  static final Paint fillPaint = new Paint();
  static final Paint strokePaint = new Paint();
  /**
   * An index in this array equals the child index of the matching color button, because those
   * buttons are added first and in this order.
   */
  private static final int[] colors = {
    -377282, -20946, -1253051, -13576172, -15616018, -4386322, -1
  };
  private static final float shadowRadius =  DisplayUtils.dpToPx(4);
  private static final float strokeWidth = DisplayUtils.dpToPx(3);

  final int cellSize;
  final float radius;
  final float strokeOffset;
  private final int buttonSize = DisplayUtils.dpToPx(28);
  private final int buttonPadding = DisplayUtils.dpToPx(8);
  private SpringyButton undoButton;
  /**
   * Child index of the selected color; starts at 0, matching the child the constructor marks
   * selected.
   */
  private int selectedIndex;

  DrawingToolsListener listener;

  static {
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setShadowLayer(shadowRadius, 0, 1, 0x66333333);

    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setAntiAlias(true);
  }

  public DrawingTools(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Example: a 28 dp button plus 8 dp of padding on each side gives a 44 dp square cell.
    cellSize = buttonSize + (buttonPadding << 1);
    radius = buttonSize / 2;
    // Radius at which a stroke of strokeWidth is centered so that its outer edge meets radius.
    strokeOffset = radius - strokeWidth / 2;

    setClipChildren(false);
    setClipToPadding(false);

    for (int color : colors) {
      ColorButton button = new ColorButton(this, context, color);
      button.setOnClickListener(this);
      addView(button);
    }

    undoButton = new SpringyButton(context);
    undoButton.setImageResource(DrawableResources.ic_camera_undo_36);
    undoButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
    undoButton.setOnClickListener(new DrawingTools$1(this));
    undoButton.setVisibility(GONE);
    addView(undoButton);

    getChildAt(0).setSelected(true);
  }

  public void setListener(DrawingToolsListener colorListener) {
    listener = colorListener;
  }

  public int getColor() {
    return colors[selectedIndex];
  }

  @Override
  public void onClick(View view) {
    // Clicking the already selected color does nothing; otherwise listener must already be set.
    if (!view.isSelected()) {
      getChildAt(selectedIndex).setSelected(false);
      view.setSelected(true);
      selectedIndex = indexOfChild(view);
      listener.onColorSelected(getColor());
    }
  }

  @Override
  protected void onMeasure(int parentWidth, int parentHeight) {
    // The undo button counts even while GONE, so 8 children give a height of 8 cells; the parent's
    // constraints are ignored.
    final int height = getChildCount() * cellSize;
    final int width = cellSize;
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The last child (undo button) takes the top cell; the color buttons follow below it.
    final int changeButtonIndex = getChildCount() - 1;
    for (int i = 0; i < changeButtonIndex; i++) {
      View button = getChildAt(i);
      final int left = 0;
      // Color i sits in cell i + 1, which leaves cell 0 for the undo button.
      final int top = i * cellSize + cellSize;
      button.layout(left, top, left + cellSize, top + cellSize);
    }

    View changeButton = getChildAt(changeButtonIndex);
    changeButton.layout(0, 0, 0 + cellSize, 0 + cellSize);
  }

  public final void showUndoButton() {
    ViewAnimations.fadeIn(undoButton);
  }

  public final void hideUndoButton() {
    ViewAnimations.fadeOut(undoButton);
  }

}
