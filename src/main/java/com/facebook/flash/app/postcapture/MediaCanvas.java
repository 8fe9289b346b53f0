/*
 * Holds the post-capture items (stickers, text editors and a temporary overlay) and turns touch
 * gestures into moves, scaling and rotation of the item under the finger. Touches pass through
 * onInterceptTouchEvent to a TapGestureDetector and, when enabled, a MultiTouchController, which
 * call back into onScroll, onTap, onGestureStart, onScaleAtPoint, onRotate, onZoom, onSwipe and
 * onGestureEnd. These callbacks share draggedChild and the start translation, scale and rotation
 * recorded when a gesture begins, and report drags to the trash view. While a text editor is open,
 * gestures are not intercepted. Top-aligned children are kept after all others, and new items are
 * inserted just before them.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.postcapture.common.DrawingTools;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.postcapture.stickers.LocationStickerView;
import com.facebook.flash.app.postcapture.stickers.StickerItem;
import com.facebook.flash.app.view.GestureCallback;
import com.facebook.flash.app.view.MultiTouchController;
import com.facebook.flash.app.view.OnTapListener;
import com.facebook.flash.app.view.TapGestureDetector;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.common.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Container view for sticker views */
public class MediaCanvas extends ViewGroup
    implements BackPressedListener, GestureCallback, OnTapListener {
  /**
   * A fixed 80 by 80 dp size.
   */
  public static final LayoutParams thumbParams = new LayoutParams(
      DisplayUtils.dpToPx(80), DisplayUtils.dpToPx(80));
  public static final LayoutParams wrapParams = new LayoutParams(
      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  public static final LayoutParams wrapContentParams = new LayoutParams(
      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  private static final LayoutParams textParams = new LayoutParams(
      LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

  private View overlayView;
  /**
   * The item picked by the last hit test. It is reset on each ACTION_DOWN and is the target of
   * every transform callback.
   */
  private View draggedChild;

  /**
   * Non-null exactly while a text editor is shown; several gesture paths check it.
   */
  private OverlayTextEditor activeTextEditor;
  private View textEditorBackground;
  private DrawingTools drawingTools;

  private final PointF startTranslation = new PointF();
  private final PointF touchPoint = new PointF();
  private final PointF downPoint = new PointF();
  private final RectF childBounds = new RectF();
  private float startScale;
  private float startRotation;

  private final MultiTouchController gestureDetector;
  private final TapGestureDetector dragDetector;

  private MediaCanvasTrashView trashView;
  private boolean multiTouchEnabled;
  private boolean tapToTextEnabled;
  /**
   * Also decides the default params: children added during inflation become top-aligned.
   */
  private boolean inflating; // set to false after inflation by onFinishInflate
  /**
   * Recounted on each onLayout and used by addView, so before the first layout new children are
   * simply appended.
   */
  private int frontChildCount;
  private PostCaptureListener uiCoordinator;
  private Runnable tapCallback;

  /** Instantiates a new {@link MediaCanvas}. */
  public MediaCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Both detectors call back into this view through the GestureCallback and OnTapListener
    // methods.
    gestureDetector = new MultiTouchController(this);
    dragDetector = new TapGestureDetector(getContext(), this, false);
    inflating = true;
  }

  void setUiCoordinator(PostCaptureListener uiCoordinator) {
    this.uiCoordinator = uiCoordinator;
  }

  void setTapToTextEnabled(boolean enabled) {
    tapToTextEnabled = enabled;
  }

  void setTapCallback(Runnable tapCallback) {
    this.tapCallback = tapCallback;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    inflating = false;
    trashView = (MediaCanvasTrashView) findViewById(ViewIds.trash);
    textEditorBackground = findViewById(ViewIds.text_editor_bcakground);
  }

  @Override
  protected void onDraw(Canvas canvas) {
  }

  public void setMultiTouchEnabled(boolean enabled) {
    multiTouchEnabled = enabled;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A disabled canvas passes no events to its children and reports them as not handled.
    return isEnabled() ? super.dispatchTouchEvent(ev) : false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Any touch dismisses the overlay.
    hideOverlay();
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      draggedChild = null;
    }
    boolean dragged = false;
    if (activeTextEditor == null) {
      if (multiTouchEnabled) {
        gestureDetector.onTouchEvent(ev);
      }
      dragged = dragDetector.onTouchEvent(ev);
      boolean touchDown = (ev.getAction() == MotionEvent.ACTION_DOWN);
      // A new gesture is intercepted only once the detector sees a drag after the down event, or
      // once a child has been grabbed, so plain taps still reach the children.
      return dragged && !touchDown || draggedChild != null;
    }
    // With an editor open, the editor keeps the touch stream.
    return false;
  }

  public final void showOverlay(View overlay) {
    overlayView = overlay;
    addView(overlayView);
  }

  public final void hideOverlay() {
    if (overlayView != null) {
      removeView(overlayView);
      overlayView = null;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean dragged = isEnabled() && dragDetector.onTouchEvent(ev);
    if (multiTouchEnabled) {
      return gestureDetector.onTouchEvent(ev) || dragged;
    } else {
      // Without multi-touch, the ViewGroup's own handling is used, and a disabled canvas consumes
      // nothing.
      return isEnabled() && (super.onTouchEvent(ev) || dragged);
    }
  }

  /** Finds a visible item child whose bounds contain the given point. */
  private <T extends View & PostCaptureItem> T findChildAt(float x, float y) {
    int childCount = getChildCount();
    // Scans from index 0, so when items overlap, the earliest child in drawing order that contains
    // the point is returned.
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      LayoutParams params =
          (LayoutParams) child.getLayoutParams();
      if (params.topAligned || child.getVisibility() != VISIBLE) {
        continue;
      }
      // find child's bounds and check whether given point is inside
      ViewGeometry.getScaledBounds(child, childBounds);
      if (((PostCaptureItem) child).containsPoint(childBounds, x, y)) {
        @SuppressWarnings("unchecked") T t = (T) child;
        return t;
      }
    }
    return null;
  }

  /** Returns whether any visible item has been added to the canvas. */
  public final boolean hasContent() {
    // The overlay is removed first because it gets non-top-aligned params and would otherwise be
    // counted as content.
    hideOverlay();
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      LayoutParams params =
          (LayoutParams) child.getLayoutParams();
      if (params.topAligned || child.getVisibility() != VISIBLE) {
        continue;
      } else {
        return true;
      }
    }
    return false;
  }

  private <T extends View & PostCaptureItem> T getDraggedChild() {
    @SuppressWarnings("unchecked") T t = (T) draggedChild;
    return t;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration follows the window attachment, so sticker events arrive only while the canvas
    // is on screen.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Children are centered on the canvas; with a width of 1080 and a child 400 wide, the child
    // spans 340 to 740. An odd width loses a pixel to the halving.
    int centerX = (r - l) / 2;
    int centerY = (b - t) / 2;

    int childCount = getChildCount();
    frontChildCount = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      LayoutParams params =
          (LayoutParams) child.getLayoutParams();
      int childWidth = child.getMeasuredWidth() / 2;
      if (params.topAligned) {
        frontChildCount++;
        child.layout(
            centerX - childWidth,
            0,
            centerX + childWidth,
            child.getMeasuredHeight());
      } else {
        int childHeight = child.getMeasuredHeight() / 2;
        child.layout(
            centerX - childWidth,
            centerY - childHeight,
            centerX + childWidth,
            centerY + childHeight);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
    // Always takes the full size given by the specs, whatever their mode.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec));
  }

  /**
   * Delivered on the main thread, so views can be added here directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStickerSelected(StickerItem sticker) {
    // The two-argument addView goes through the override below, so the sticker lands beneath the
    // top-aligned children.
    addView(sticker.createView(getContext()),
        sticker.getLayoutParams());
    invalidate();
    requestLayout();
  }

  private void saveStartTranslation() {
    if (draggedChild != null) {
      startTranslation.set(draggedChild.getTranslationX(), draggedChild.getTranslationY());
    }
  }

  @Override
  public final boolean onScroll(float x, float y) {
    // determine dragged child and inform drag listener if needed
    downPoint.set(x, y);
    // Called when a drag starts; the hit test fixes the dragged item for the rest of the gesture.
    draggedChild = findChildAt(x, y);
    trashView.setDraggedView(draggedChild);
    boolean dragged = draggedChild != null;
    if (dragged) {
      saveStartTranslation();
      // Reordering happens after the start translation is saved, because it removes and re-adds
      // the view.
      bringChildToFront(draggedChild);
      uiCoordinator.onDismissed();
      trashView.setEnabled(true);
    }
    return dragged;
  }

  @Override
  public final void onGestureStart() {
    // A multi-touch gesture that starts without a prior scroll picks its item at the midpoint
    // between the pointers.
    if (draggedChild == null) {
      gestureDetector.computeMidpoint(touchPoint);
      draggedChild = findChildAt(touchPoint.x, touchPoint.y);
      trashView.setDraggedView(draggedChild);
      if (draggedChild != null) {
        bringChildToFront(draggedChild);
        uiCoordinator.onDismissed();
      }
    }
    if (draggedChild != null) {
      startTranslation.set(draggedChild.getTranslationX(),
          draggedChild.getTranslationY());
      startScale = draggedChild.getScaleX();
      startRotation = draggedChild.getRotation();
      // The trash stays off during multi-touch; disabling it also clears any highlight.
      trashView.setEnabled(false);
    }
  }

  @Override
  public final void onAnimationChanged(boolean end, float velocity) {
    saveStartTranslation();
    if (end && draggedChild != null) {
      // Not a swipe, so the trash view may delete the item if it was released over the target.
      trashView.onDragRelease(velocity, false);
      uiCoordinator.onSaved();
    }
  }

  @Override
  public final void onGestureEnd() {
    saveStartTranslation();
    trashView.setEnabled(true);
  }

  @Override
  public final void onScaleAtPoint(float scale, float focusX, float focusY) {
    if (draggedChild != null) {
      // Offsets are applied from the translation saved at gesture start, not added to the current
      // one.
      draggedChild.setTranslationX(startTranslation.x + focusX);
      draggedChild.setTranslationY(startTranslation.y + focusY);
      // The first argument is what the trash view compares with screen height.
      trashView.onDragPosition(scale);
    }
  }

  @Override
  public void bringChildToFront(View child) {
    // Removing and re-adding puts the child through the addView override, so it ends up just below
    // the top-aligned children rather than at the very end.
    removeView(child);
    addView(child, child.getLayoutParams());
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    // The active editor and children added during inflation are appended; every other two-argument
    // add is inserted before the top-aligned block.
    if (inflating || child == activeTextEditor) {
      super.addView(child, params);
    } else {
      addView(child, getChildCount() - frontChildCount, params);
    }
  }

  @Override
  public final void onRotate(float rotation) {
    if (draggedChild != null) {
      // Works out to startScale * (1 + rotation / (height * startScale)); with height 200,
      // startScale 1 and rotation 50 the scale is 250 / 200 = 1.25 before clamping.
      float baseScale = draggedChild.getHeight() * startScale;
      float newScaleAbs = baseScale + rotation;
      float scale = newScaleAbs * startScale / baseScale;
      scale = ViewGeometry.clampScale(scale);
      draggedChild.setScaleX(scale);
      draggedChild.setScaleY(scale);
    }
  }

  @Override
  public final void onZoom(float zoom) {
    if (draggedChild != null) {
      // Sets rotation relative to the value saved at gesture start.
      draggedChild.setRotation(startRotation + zoom);
    }
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // Children added during inflation without params become top-aligned; later ones are centered.
    return new LayoutParams(inflating);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // The incoming params are discarded and replaced by the defaults.
    return generateDefaultLayoutParams();
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams && super.checkLayoutParams(p);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  public final void onSwipe(float velocity) {
    if (draggedChild != null) {
      uiCoordinator.onSaved();
      // Passing swiped = true makes the trash view restore the item instead of deleting it.
      trashView.onDragRelease(velocity, true);
    }
  }

  @Override
  public final void onTap(float x, float y) {
    // Runs on every tap, before the editor or hit-test handling.
    if (tapCallback != null) {
      tapCallback.run();
    }
    if (activeTextEditor != null) {
      // if there is an editor open, close it
      finishTextEditing();
    } else {
      @SuppressWarnings("unchecked") PostCaptureItem draggedChild =
          (PostCaptureItem) findChildAt(x, y);
      if (draggedChild == null) {
        // tap outside a sticker to open editor for a new one
        if (tapToTextEnabled) {
          startTextEditing();
        }
      } else {
        // Type 1 items are reopened as text editors and type 2 items cycle their background; any
        // other type is ignored.
        if (draggedChild.getType() == 1) {
          activeTextEditor = (OverlayTextEditor) draggedChild;
          showTextEditor();
        } else if (draggedChild.getType() == 2) {
          ((LocationStickerView) draggedChild).cycleBackgroundStyle();
        }
      }
    }
  }

  @Override
  public final void onBackPressed() {
    finishTextEditing();
  }

  private void showTextEditor() {
    if (activeTextEditor != null) {
      // The background dims the canvas, and the trash is turned off so the editor cannot be
      // dragged into it.
      textEditorBackground.setVisibility(View.VISIBLE);
      trashView.setEnabled(false);
      activeTextEditor.show();
      uiCoordinator.onEditorAttached(activeTextEditor);
    }
  }

  public final void drawContent(Canvas canvas) {
    // The overlay is removed so it is not drawn into the output.
    hideOverlay();
    draw(canvas);
  }

  public final void finishTextEditing() {
    if (activeTextEditor != null) {
      textEditorBackground.setVisibility(View.GONE);
      OverlayTextEditor inputText = activeTextEditor;
      // The field is cleared before hide so that gesture interception resumes and a repeated call
      // does nothing.
      activeTextEditor = null;
      inputText.hide();
      // An editor left with empty text is removed from the canvas and reported as deleted.
      boolean deleted = inputText.getText().toString().isEmpty();
      if (deleted) {
        removeView(inputText);
      }
      uiCoordinator.onEditorStateChanged(inputText, deleted);
    }
  }

  public final void startTextEditing() {

    if (activeTextEditor == null) {
      // Only one editor exists at a time. It uses drawingTools, so setDrawingTools should run
      // before this.
      activeTextEditor = new OverlayTextEditor(
          new ContextThemeWrapper(getContext(), StyleIds.Theme_Light_PostCapture), drawingTools);
      activeTextEditor.setLayoutParams(textParams);
      // The editor's back press routes to onBackPressed, which closes it.
      activeTextEditor.setOnBackPressedListener(this);
      addView(activeTextEditor);
      showTextEditor();
    }
  }

  public void setDrawingTools(DrawingTools dt) {
    drawingTools = dt;
  }

  /** Layout params for children of a {@link MediaCanvas}. */
  public static class LayoutParams extends ViewGroup.LayoutParams {

    /** Whether the child is laid out at the top instead of centered. */
    public boolean topAligned;

    public LayoutParams(boolean topAligned) {
      // Fills the canvas in both directions.
      super(MATCH_PARENT, MATCH_PARENT);
      this.topAligned = topAligned;
    }

    public LayoutParams(int width, int height) {
      super(width, height);
      this.topAligned = false;
    }

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Children declared in XML are always top-aligned.
      this.topAligned = true;
    }
  }
}
