/*
 * Surface view that manages two sibling overlays, a face-finder icon and a prompt, from tracking
 * state and the current mask. Tracking values are stored and then posted through refreshTask, and
 * updateIndicator turns them into immediate or delayed show and hide tasks. The overlays exist
 * only while the view is attached: they are added to the parent on attach and removed on detach,
 * and flashIcon and promptView are set and cleared together.
 */
package com.facebook.flash.app.camera.capture;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.flash.app.camera.iface.FaceFinderView;
import com.facebook.flash.app.camera.iface.PromptView;
import com.facebook.flash.app.model.mask.MaskItem;
import com.facebook.flash.app.model.mask.TriggerLabel;

import me.zenrator.sdk.android.tracking.TrackingStateListener;

public final class CameraOverlayView extends SurfaceView implements TrackingStateListener {
  /**
   * Wrap-content width and height with center gravity (-2 and 17 in Android's constants), shared
   * by both overlays.
   */
  private static final FrameLayout.LayoutParams LAYOUT_PARAMS;
  private int orientation;
  private MaskItem mask;
  private final Runnable showIndicatorTask = new Runnable() {
    @Override
    public final void run() {
      flashIcon.setVisibility(0);
    }
  };
  private final Runnable showPromptTask = new Runnable() {
    @Override
    public final void run() {
      promptView.showView();
    }
  };
  private final Runnable refreshTask = new Runnable() {
    @Override
    public final void run() {
      updateIndicator();
    }
  };
  FaceFinderView flashIcon;
  private final Runnable hidePromptTask = new Runnable() {
    @Override
    public final void run() {
      promptView.hideView();
    }
  };
  PromptView promptView;
  private boolean maskVisible;

  public CameraOverlayView(Context context) {
    super(context);
  }

  static {
    LAYOUT_PARAMS = new FrameLayout.LayoutParams(-2, -2, 17);
  }

  /**
   * A new mask resets maskVisible so its prompt can be scheduled once, and cancels pending icon
   * and prompt tasks. Setting the same mask again does nothing.
   */
  public final void setMask(MaskItem mask) {
    if (this.mask != mask) {
      this.mask = mask;
      this.maskVisible = false;
      cancelTasks(showIndicatorTask, showPromptTask, hidePromptTask);
      // A null mask hides both overlays; if they are not attached yet, updateIndicator below
      // returns at once.
      if (this.mask == null && this.flashIcon != null) {
        this.flashIcon.setVisibility(View.GONE);
        this.promptView.hideView();
        return;
      }
      updateIndicator();
    }
  }

  @Override
  public final void onTrackingStateChanged(int orientation) {
    this.orientation = orientation;
    post(refreshTask);
  }

  private void updateIndicator() {
    if (this.flashIcon != null) {
      // Positive values and -2 show the prompt; 0 hides it and shows the icon after 1000 ms; -1
      // hides the icon.
      if (this.orientation > 0 || this.orientation == -2) {
        showPrompt();
      } else if (this.orientation == 0) {
        showPromptThenHide();
      } else if (this.orientation == -1) {
        removeCallbacks(showIndicatorTask);
        this.flashIcon.setVisibility(View.GONE);
      }
    }
  }

  private void showPromptThenHide() {
    cancelTasks(showPromptTask, hidePromptTask);
    promptView.hideView();
    postDelayed(showIndicatorTask, 1000);
  }

  private void showPrompt() {
    flashIcon.setVisibility(View.GONE);
    removeCallbacks(showIndicatorTask);
    // maskVisible stops repeated positive states from rescheduling the prompt for the same mask. A
    // mask without a prompt still sets it, so nothing is shown until setMask changes the mask.
    if (!maskVisible) {
      if (mask != null) {
        maskVisible = true;
        TriggerLabel prompt = mask.getSortOrder();
        this.promptView.setPrompt(prompt);
        if (prompt != null) {
          // The prompt is shown at 400 ms and hidden at 2200 ms.
          postDelayed(showPromptTask, 400);
          postDelayed(hidePromptTask, 2200);
        }
      }
    }
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.flashIcon == null) {
      Context context = getContext();
      this.flashIcon = attachView(new FaceFinderView(context));
      this.promptView = attachView(new PromptView(context));
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    if (this.flashIcon != null) {
      // Pending tasks are cancelled first because they dereference flashIcon and promptView, which
      // are nulled just below.
      cancelTasks(showIndicatorTask, showPromptTask, hidePromptTask);
      getParentView().removeView(this.flashIcon);
      getParentView().removeView(this.promptView);
      this.flashIcon = null;
      this.promptView = null;
    }
    super.onDetachedFromWindow();
  }

  private ViewGroup getParentView() {
    return (ViewGroup) getParent();
  }

  private void cancelTasks(Runnable... runnables) {
    for (Runnable runnable : runnables) {
      removeCallbacks(runnable);
    }
  }

  /**
   * Overlays start GONE and are added to the parent, which must be a ViewGroup for the cast in
   * getParentView.
   */
  private <V extends View> V attachView(V view) {
    view.setVisibility(8);
    getParentView().addView(view, LAYOUT_PARAMS);
    return view;
  }
}
