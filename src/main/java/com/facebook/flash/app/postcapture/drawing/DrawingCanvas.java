/*
 * Lets the user draw freehand strokes over a capture and undo them one at a time. Each touch-down
 * starts a Path, and the current color is stored at the same index in pathColors; moves extend the
 * path, and up or cancel ends it. The canvas and a DrawingTools column talk both ways: when
 * enabled, the canvas registers as the tools' listener, takes color picks and undo, and tells the
 * tools to show or hide the undo button. Touch progress goes to the post-capture coordinator, and
 * stroke start and removal are logged.
 */
package com.facebook.flash.app.postcapture.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.postcapture.PostCaptureListener;
import com.facebook.flash.app.postcapture.common.DrawingTools;
import com.facebook.flash.app.postcapture.common.DrawingToolsListener;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;

public class DrawingCanvas extends View implements DrawingToolsListener {
  private SessionTracker analyticsLogger;

  private final Paint paint;
  /**
   * Parallel lists: entry i of pathColors is the color of paths[i], so both are always added to
   * and removed from together.
   */
  private final ArrayList<Path> paths = new ArrayList<Path>();
  private final ArrayList<Integer> pathColors = new ArrayList<Integer>();

  private Path currentPath;
  private int currentColor = 0xFFFFFFFF;

  private DrawingTools drawingTools;

  private PostCaptureListener uiCoordinator;

  /**
   * Static hook the members injector uses to set the logger, which the touch and undo handlers
   * then use to log.
   */
  static void setLogger(DrawingCanvas canvas, SessionTracker logger) {
    canvas.analyticsLogger = logger;
  }

  public DrawingCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Runs the members injector, which sets analyticsLogger before any touch or undo can log.
    Injector.inject(DrawingCanvas.class, this);
    paint = new Paint();
    // This color is only a starting value; drawPaths resets it for each stored path.
    paint.setColor(0xffff0000);
    paint.setStrokeWidth(DisplayUtils.dpToPx(8));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);

    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Rounds the sharp corners between the short lineTo segments a drag produces.
    paint.setPathEffect(new CornerPathEffect(90));
  }

  public void setDrawingTools(DrawingTools tools) {
    drawingTools = tools;
  }

  public void setUiCoordinator(PostCaptureListener mediator) {
    uiCoordinator = mediator;
  }

  public final boolean hasDrawing() {
    return !paths.isEmpty();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawPaths(canvas);
  }

  public final void drawPaths(Canvas canvas) {
    int count = paths.size();
    for (int i = 0; i < count; i++) {
      paint.setColor(pathColors.get(i));
      Path p = paths.get(i);
      canvas.drawPath(p, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled canvas returns false, so its touches are not consumed here.
    if (!isEnabled()) {
      return false;
    }

    boolean updated = false;

    int action = event.getActionMasked();
    float x = event.getX(), y = event.getY();
    boolean drawing = currentPath != null;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        if (currentPath == null) {
          currentPath = new Path();
          paths.add(currentPath);
          pathColors.add(currentColor);
          updateTools();
          // starting a new drawing
          analyticsLogger
              .logWithExtras(FlashEvents.FLASH_DRAWING_STARTED, ImmutableMap.<String, String>builder().put("color", String.valueOf(currentColor)));
        }
        // moveTo and lineTo to the same point give a zero-length segment, so a bare tap still
        // leaves a round-capped dot.
        currentPath.moveTo(x, y);
        currentPath.lineTo(x, y);
        uiCoordinator.onDismissed();
        updated = true;
        break;

      case MotionEvent.ACTION_MOVE:
        if (drawing) {
          currentPath.lineTo(x, y);
          updated = true;
        }
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (drawing) {
          // Replaces the last point with the lift-off position instead of adding another segment;
          // clearing currentPath makes the next down start a new stroke.
          currentPath.setLastPoint(x, y);
          currentPath = null;
        }
        // Called on every up or cancel, even when no stroke was in progress.
        uiCoordinator.onSaved();
        updated = true;
        break;
    }

    if (updated) {
      invalidate();
    }

    // Returning true for ACTION_DOWN is what keeps the later move and up events of the gesture
    // coming to this view.
    return updated;
  }

  private void updateTools() {
    // Called right after a path is added, so the list is never empty here and the undo button is
    // shown on each new stroke.
    if (paths.size() > 0) {
      drawingTools.showUndoButton();
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      drawingTools.setListener(this);
      // Pushes the canvas color back into the tools so the matching swatch is selected. The
      // starting white is in the palette; a color outside it would throw.
      drawingTools.setColor(currentColor);
      ViewAnimations.fadeIn(drawingTools);
    } else {
      ViewAnimations.fadeOut(drawingTools);
    }
  }

  @Override
  public final void onColorSelected(int color) {
    currentColor = color;
  }

  @Override
  public final void onUndo() {
    // Removes only the newest stroke and its color. On an empty list nothing happens.
    int lastIndex = paths.size() - 1;
    if (lastIndex >= 0) {
      paths.remove(lastIndex);
      pathColors.remove(lastIndex);
      invalidate();

      // removing a drawing
      analyticsLogger
          .logWithExtras(FlashEvents.FLASH_DRAWING_REMOVED, ImmutableMap.<String, String>builder().put("color", String.valueOf(currentColor)));

      // lastIndex 0 means the only stroke was just removed, so the list is now empty and undo is
      // hidden.
      if (lastIndex == 0) {
        drawingTools.hideUndoButton();
      }
    }
  }
}
