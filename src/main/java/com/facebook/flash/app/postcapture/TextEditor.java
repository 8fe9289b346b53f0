/*
 * An EditText that sits on the post-capture media canvas as a text item. show() saves its current
 * translation, rotation and scale, animates it to an upright, unscaled pose, and then makes it
 * editable and focused with the keyboard open. hide() reverses this: it closes the keyboard, trims
 * the text and animates back to the saved pose. Back presses are caught before the IME and routed
 * to an optional listener, and trashing fades the view out and resets it.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashAnalyticsEvents;
import com.facebook.flash.app.postcapture.items.MediaCanvasItem;
import com.facebook.flash.app.view.ViewTransforms;
import com.facebook.flash.app.view.util.Dimensions;
import com.facebook.flash.app.view.util.ViewAnimations;
import com.facebook.flash.common.KeyboardUtil;
import com.google.common.collect.ImmutableMap;

public class TextEditor extends EditText implements MediaCanvasItem {

  /**
   * Guards show() and hide(), so repeated calls neither overwrite the saved pose nor restart the
   * animations.
   */
  private boolean visible = false;
  private float originalTranslationX;
  private float originalTranslationY;
  private float originalRotation;
  /**
   * show() captures only scaleX, and hide() reuses it for both axes, so this assumes the view is
   * scaled the same on both axes.
   */
  private float originalScale = 1;

  /**
   * Posted after setEditable(true) has run, so the keyboard request and cursor placement happen on
   * a later pass of the message loop; the cursor goes to the end of the text.
   */
  final Runnable focusRunnable = new Runnable() {
    @Override
    public final void run() {
      KeyboardUtil.showKeyboard(TextEditor.this);
      final Editable text = getText();
      setSelection(text.length());
      setCursorVisible(true);
    }
  };

  private OnBackPressedListener onBackPressedListener;

  /**
   * Runs as the end action of show()'s animation, so editing begins only once the view has settled
   * in its upright pose.
   */
  private final Runnable showRunnable = new Runnable() {
    @Override
    public final void run() {
      setEditable(true);
      post(focusRunnable);
    }
  };

  /**
   * Background used only while editing; it is cleared otherwise.
   */
  private final ColorDrawable editableBackground = new ColorDrawable(0x66666666);

  public TextEditor(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Starts in the non-editing state. The shadow's radius and both offsets are 1dp converted to
    // pixels.
    setEditable(false);
    final float lineThick = Dimensions.dpToPx(1f);
    setShadowLayer(
        lineThick,
        lineThick,
        lineThick,
        0x33333333);
  }

  public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
    this.onBackPressedListener = onBackPressedListener;
  }

  final void show() {
    if (!visible) {
      visible = true;
      setVisibility(View.VISIBLE);
      bringToFront();

      originalTranslationX = getTranslationX();
      originalTranslationY = getTranslationY();
      originalRotation = getRotation();
      originalScale = getScaleX();

      // Animates to the identity pose over 220 ms; showRunnable runs only when this animation
      // ends.
      animate()
          .translationX(0f)
          .translationY(0f)
          .rotation(0f)
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(220)
          .withEndAction(showRunnable);
    }
  }

  final void hide() {
    if (visible) {
      visible = false;
      KeyboardUtil.hideKeyboard(this);
      // Made non-editable before animating back, which also trims surrounding whitespace from the
      // text.
      setEditable(false);

      animate()
          .translationX(originalTranslationX)
          .translationY(originalTranslationY)
          .rotation(originalRotation)
          .scaleX(originalScale)
          .scaleY(originalScale)
          .setDuration(220);
    }
  }

  final void setEditable(boolean editable) {
    final ViewGroup.LayoutParams params = getLayoutParams();
    if (params != null) {
      // Full width while editing and content width otherwise. This is skipped when the view has no
      // layout params yet, such as during construction before a parent assigns them.
      params.width = editable ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    setFocusable(editable);
    setFocusableInTouchMode(editable);
    // Clickable only when not editable, the reverse of focusable.
    setClickable(!editable);
    setEnabled(editable);
    setBackground(editable ? editableBackground : null);
    setMovementMethod(editable ? ArrowKeyMovementMethod.getInstance() : null);
    if (!editable) {
      // Leaving edit mode trims whitespace and drops any pending IME composition.
      setText(getText().toString().trim());
      clearComposingText();
    }
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Consumes both the down and the up of the back key before the IME sees it, so the keyboard
    // does not close on its own; the listener fires once, on key up.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        if (onBackPressedListener != null) {
          onBackPressedListener.onBackPressed();
        }
      }
      return true;
    } else {
      return super.onKeyPreIme(keyCode, event);
    }
  }

  @Override
  public final boolean hitTest(
      RectF canvasRect,
      float canvasTouchX,
      float canvasTouchY) {
    // Converts the canvas point to this view's local coordinates and tests it there; canvasRect is
    // not consulted.
    final PointF intersect = ViewTransforms.mapToLocal(this, canvasTouchX, canvasTouchY);
    return ViewTransforms.containsLocalPoint(this, intersect.x, intersect.y);
  }

  @Override
  public ImmutableMap.Builder<String, String> getLoggingParams() {
    return null;
  }

  @Override
  public AnalyticsEvent getTrashEvent() {
    return FlashAnalyticsEvents.TRASH_TEXT;
  }

  /**
   * Marks the params as not transformable before storing them. The params must be
   * MediaCanvas.LayoutParams, or the cast throws ClassCastException.
   */
  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    ((MediaCanvas.LayoutParams) params).transformable = false;
    super.setLayoutParams(params);
  }

  @Override
  public final void onTrash(ViewGroup canvasLayout) {
    // The reset runs after the fade finishes. It clears the text, restores the pose and alpha and
    // sets the view to GONE, so a later show() starts from an upright, empty state.
    ViewAnimations.fadeOut(this, new Runnable() {
      @Override
      public final void run() {
        setText("");
        setTranslationX(0f);
        setTranslationY(0f);
        setRotation(0f);
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setVisibility(GONE);
      }
    });
  }
}
