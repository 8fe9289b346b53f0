/*
 * Provides a text overlay that the user edits in place on the post-capture canvas, with the shared
 * drawing tools acting as its colour picker. show saves the view's translation, rotation and
 * scale, animates it to the centre and half a keyboard height up, and only when that animation
 * ends turns editing on and posts a task that opens the keyboard. hide turns editing off at once
 * and animates the view back to the saved transform. The back key is consumed before the IME sees
 * it and forwarded to a listener. setKeyboardHeight controls how far the view and the tools shift.
 */
package com.facebook.flash.app.postcapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.ColorIds;
import com.facebook.DimenIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.postcapture.common.DrawingTools;
import com.facebook.flash.app.postcapture.common.DrawingToolsListener;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.KeyboardUtil;
import com.google.common.collect.ImmutableMap;

/**
 * A wrapped {@link EditText} that becomes the focus in Post Capture Mode.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class OverlayTextEditor extends EditText implements com.a.a.a.a.a.b_2,
    DrawingToolsListener, PostCaptureItem {

  /**
   * Enforced by the LengthFilter set in the constructor, so typing or pasting stops at 100
   * characters.
   */
  private static final int TEXT_MAX_CHARS = 100;

  /**
   * The transform saved by show and restored by hide; savedScale defaults to 1 because both scale
   * axes are restored from the X scale.
   */
  private float savedTranslationX;
  private float savedTranslationY;
  private float savedRotation;
  private float savedScale = 1f;
  private int textColor = Color.WHITE;
  /**
   * It stays 0 until setKeyboardHeight reports a height; views shift up by half of it, so a 600 px
   * keyboard gives a translationY of -300.
   */
  private int keyboardHeight;

  /**
   * Guards show and hide so that repeated calls to either one do nothing.
   */
  private boolean editing = false;
  private DrawingTools drawingTools;
  private BackPressedListener backListener;

  final Runnable focusRunnable = new Runnable() {
    @Override
    public void run() {
      KeyboardUtil.showKeyboard(OverlayTextEditor.this);

      // Focus on the text editing EditText and show the cursor.
      setSelection(getText().length());
      setCursorVisible(true);
    }
  };

  private final Runnable startEditingRunnable = new Runnable() {
    @Override
    public void run() {
      // The view is made focusable before the focus task runs, and posting that task lets it run
      // after the current message instead of inline.
      setEditable(true);
      post(focusRunnable);
    }
  };

  public OverlayTextEditor(final Context context, DrawingTools drawingTools) {
    super(context);
    setBackground(null);
    this.drawingTools = drawingTools;

    final float shadowRadius = DisplayUtils.dpToPx(1f);
    // The shadow radius and both offsets are 1 dp.
    setShadowLayer(shadowRadius, shadowRadius, shadowRadius,
        ContextCompat.getColor(
            context, ColorIds.text_editor_shadow_color));
    // Starts out not editable and GONE; show makes it visible.
    setEditable(false);
    setMaxLines(10);
    setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_MAX_CHARS)});
    setGravity(Gravity.CENTER);
    // The multi-line flag, together with horizontal scrolling turned off, makes long text wrap
    // within the 10-line limit.
    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    setHorizontallyScrolling(false);
    setScrollContainer(false);
    setTextColor(textColor);
    setVisibility(View.GONE);

    final Resources resources = context.getResources();
    setPadding(resources.getDimensionPixelSize(DimenIds.text_editor_padding));
    setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimensionPixelSize(DimenIds.text_editor_text_size));
    setTypeface(Typeface.DEFAULT_BOLD);
  }

  public final void setOnBackPressedListener(BackPressedListener listener) {
    backListener = listener;
  }

  /**
   * Begins a text editing session on this view. Animates it up above the keyboard.
   */
  final void show() {
    if (!editing) {
      editing = true;
      setVisibility(View.VISIBLE);
      bringToFront();

      savedTranslationX = getTranslationX();
      savedTranslationY = getTranslationY();
      savedRotation = getRotation();
      savedScale = getScaleX();

      // Editing is enabled only through the end action, so the keyboard does not open until the
      // 220 ms move has finished.
      animate()
          .translationX(0)
          .translationY(-(keyboardHeight >> 1))
          .rotation(0)
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(220L)
          .withEndAction(startEditingRunnable);
      // The drawing tools move up by the same half keyboard height as the text.
      drawingTools.animate()
          .translationY(-(keyboardHeight >> 1))
          .setDuration(220L);
    }
  }

  /**
   * Ends the current text editing session on this view. Animates it back to its original location
   * and rotation.
   */
  final void hide() {
    if (editing) {
      editing = false;
      // The keyboard is hidden and editing is turned off before the return animation starts.
      KeyboardUtil.hideKeyboard(this);
      bringToFront();
      setEditable(false);

      animate()
          .translationX(savedTranslationX)
          .translationY(savedTranslationY)
          .rotation(savedRotation)
          .scaleX(savedScale)
          .scaleY(savedScale)
          .setDuration(220L);
      drawingTools.animate()
          .translationY(savedTranslationY)
          .setDuration(220L);
    }
  }

  private void setPadding(int padding) {
    setPadding(padding, padding, padding, padding);
  }

  final void setEditable(boolean editable) {
    // Clickable is set to the opposite of editable, so the view takes clicks only while it is not
    // being edited.
    setFocusable(editable);
    setFocusableInTouchMode(editable);
    setClickable(!editable);
    setEnabled(editable);
    setMovementMethod(editable ? ArrowKeyMovementMethod.getInstance() : null);
    if (editable) {
      // The tools take on the current text colour, so their selection matches the text.
      drawingTools.setListener(this);
      drawingTools.setColor(textColor);

      // Show the drawing tools.
      ViewAnimations.fadeIn(drawingTools);

    } else {
      setBackground(null);
      drawingTools.setListener(null);

      // Hide the drawing tools.
      ViewAnimations.fadeOut(drawingTools);

      // Trim whitespace.
      setText(getText().toString().trim());

      // Clear any composing text.
      clearComposingText();
    }
  }

  @Override
  public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Both the down and up events of the back key return true, so the IME never gets them; the
      // listener runs only on the up event, and with no listener the key is just swallowed.
      if (event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
        backListener.onBackPressed();
      }
      return true;
    }
    return super.onKeyPreIme(keyCode, event);
  }

  @Override
  public final void setLayoutParams(ViewGroup.LayoutParams params) {
    // Throws ClassCastException unless the parent supplies MediaCanvas.LayoutParams, and
    // topAligned is always forced to false.
    MediaCanvas.LayoutParams lp = (MediaCanvas.LayoutParams) params;
    lp.topAligned = false;
    super.setLayoutParams(lp);
  }

  // PostCaptureItem methods

  @Override
  public final boolean containsPoint(RectF area, float x, float y) {
    // The point is first mapped into this view's own coordinates, then checked against the view.
    final PointF p = ViewGeometry.mapPointToView(this, x, y);
    return ViewGeometry.isPointInView(this, p.x, p.y);
  }

  @Override
  public final void removeAnimated(ViewGroup container) {
    // After the scale-out, text, transform, alpha and visibility are reset so the same view can be
    // shown again.
    ViewAnimations.scaleOut(this, new Runnable() {
      @Override
      public void run() {
        // Make sure the view is reusable.
        setText("");
        setTranslationX(0);
        setTranslationY(0);
        setRotation(0);
        setScaleX(1);
        setScaleY(1);
        setAlpha(1);
        setVisibility(View.GONE);
      }
    });
  }

  @Override
  public final ImmutableMap.Builder<String, String> getLoggingParams() {
    return null;
  }

  @Override
  public final AnalyticsEvent getTrashEvent() {
    return FlashEvents.FLASH_TEXT_TRASH;
  }

  @Override
  public final int getType() {
    return 1;
  }

  // DrawingToolsListener methods

  @Override
  public final void onColorSelected(int color) {
    // Stored so that the next setEditable(true) passes this colour back to the drawing tools.
    textColor = color;
    setTextColor(color);
  }

  @Override
  public final void onUndo() {
    // Unsupported
  }

  // DraggableView methods

  @Override
  public final void setKeyboardHeight(int height) {
    // A height of 0 or an unchanged height is ignored, so nothing moves in those cases.
    if (height == 0 || height == keyboardHeight) {
      return;
    }
    // Move the edit text and the drawing tools up.
    keyboardHeight = height;

    // The editor itself shifts only while it is being edited, but the tools always shift.
    if (editing) {
      shiftForKeyboard(this);
    }
    shiftForKeyboard(drawingTools);
  }

  private void shiftForKeyboard(View v) {
    v.animate()
        .translationY(-(keyboardHeight >> 1))
        .setDuration(220L);
  }

}
