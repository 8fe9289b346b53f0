/*
 * Shows a trash target while a MediaCanvas item is dragged and deletes the item if it is released
 * over the target. The canvas hands over the dragged view, reports drag positions through
 * onDragPosition and ends the drag with onDragRelease. In between, three flags track the view's
 * state: enabled, active (popped in) and highlighted (hovering the target). Hovering grays out the
 * dragged view and dims the trash with hardware layers, and resetDraggedView undoes these effects.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AttributeIds;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.inject.Injector;

/**
 * Trash view shown in MediaCanvas during drag of a draggable item.
 */
public class MediaCanvasTrashView extends TextView {
  private static final float trashSize = DisplayUtils.dpToPxFloat(40.0F);

  private final Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private View draggedView;
  /**
   * The target zone is 40 dp plus the top padding.
   */
  private final float hoverThreshold;
  private final int screenHeight;
  private boolean enabled;
  private boolean active;
  private boolean highlighted;
  private SessionTracker analytics;

  public MediaCanvasTrashView(Context context, AttributeSet attrs) {
    super(context, attrs, AttributeIds.mediaCanvasTrashStyle);
    Injector.inject(MediaCanvasTrashView.class, this);
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    hoverThreshold = trashSize + getPaddingTop();

    // set up the gray and dim color filters
    ColorMatrix cm = new ColorMatrix();

    cm.setSaturation(0.0F);
    grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));

    // setScale overwrites the saturation matrix. This is safe because ColorMatrixColorFilter
    // copies the matrix when it is built.
    cm.setScale(0.5F, 0.5F, 0.5F, 0.9F);
    dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
  }

  public final void onDragPosition(float position) {
    if (draggedView != null && enabled) {
      // Positions below half the screen height show the trash. With a height of 1920, 960
      // activates it, and below 480 the dragged view fades by the fraction position / 480; 240
      // gives 0.5.
      if (position < (screenHeight / 2)) {
        activate();
        if (position < (screenHeight / 4)) {
          float alpha = DisplayUtils.interpolate(
              0.5F,
              1.0F,
              position / (screenHeight / 4));
          draggedView.setAlpha(alpha);
        }
        // A position exactly equal to the threshold leaves the highlight unchanged.
        if (position < hoverThreshold && !highlighted) {
          highlighted = true;
          draggedView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
          setLayerType(View.LAYER_TYPE_HARDWARE, dimPaint);
        } else if (position > hoverThreshold && highlighted) {
          highlighted = false;
          draggedView.setLayerType(View.LAYER_TYPE_NONE, null);
          setLayerType(View.LAYER_TYPE_NONE, null);
        }
      } else if (active) {
          deactivate();
          resetDraggedView();
      }
    }
  }

  private void resetDraggedView() {
    if (draggedView != null) {
      if (draggedView.getAlpha() < 1.0F) {
        draggedView.setAlpha(1.0F);
      }
      if (draggedView.getLayerType() != View.LAYER_TYPE_NONE) {
        draggedView.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    }
  }

  public final void setDraggedView(View view) {
    // Setting a different view restores the previous one's alpha and layer first.
    if (draggedView != view) {
      resetDraggedView();
      draggedView = view;
    }
  }

  public final void onDragRelease(float velocity, boolean swiped) {
    deactivate();
    if (draggedView != null) {
      // Deletion needs every condition: enabled, highlighted, not swiped, and velocity below the
      // threshold. Otherwise the item is restored.
      if (!enabled || !highlighted || swiped || velocity >= hoverThreshold) {
        resetDraggedView();
      } else {
        PostCaptureItem postCaptureView = (PostCaptureItem) draggedView;
        draggedView.setLayerType(View.LAYER_TYPE_NONE, null);
        postCaptureView.removeAnimated((ViewGroup) getParent());
        analytics.logWithExtras(postCaptureView.getTrashEvent(),
            postCaptureView.getLoggingParams());
      }
      // The view is dropped either way, so the next drag starts fresh.
      draggedView = null;
    }
  }

  private void activate() {
    if (!active) {
      active = true;
      ViewAnimations.popIn(this, null);
    }
  }

  private void deactivate() {
    if (active) {
      active = false;
      ViewAnimations.popOut(this, null);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Keeps its own flag. Disabling clears the highlight, hides the trash and restores the dragged
    // view.
    if (enabled != this.enabled) {
      this.enabled = enabled;
      if (!enabled) {
        highlighted = false;
        deactivate();
        resetDraggedView();
      }
    }
  }

  /**
   * Supplies the tracker used when logging a deletion.
   */
  static void setAnalytics(MediaCanvasTrashView view, SessionTracker analytics) {
    view.analytics = analytics;
  }
}
