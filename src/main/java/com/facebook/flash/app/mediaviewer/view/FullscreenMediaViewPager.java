/*
 * Full-screen pager for message media that sends each touch first to a swipe-dismiss controller
 * and, if the controller does not claim it, to a tap and long-press detector. Taps ask the
 * listener for the next or previous page, while a long press pauses the adapter's current item
 * view and its release resumes it. moveToAdjacentPage steps one page without animation: it
 * restarts the first item when going back from it, and it closes the viewer when going forward
 * from the last. animateDismiss fakes a drag across the full width, then ends the drag and runs a
 * callback. setAdapter and setListener need to be called before touches or navigation arrive,
 * because these paths use both fields directly.
 */
package com.facebook.flash.app.mediaviewer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.flash.app.view.LongPressListener;
import com.facebook.flash.app.view.OnSettledListener;
import com.facebook.flash.app.view.StatefulViewPager;
import com.facebook.flash.app.view.SwipeDismissController;
import com.facebook.flash.app.view.TapGestureDetector;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.media.ScaleFadePageTransformer;
import com.facebook.flash.common.KeyboardUtil;

public class FullscreenMediaViewPager extends StatefulViewPager implements OnSettledListener {
  // Note this isn't initially set
  MediaPagerAdapter adapter;
  MediaViewerListener listener;

  private ValueAnimator animator;

  private TapGestureDetector gestureDetector;
  private final SwipeDismissController swipeHelper;

  /**
   * When true, every tap asks for the next page, wherever it lands.
   */
  boolean atEnd;

  public FullscreenMediaViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setPageTransformer$382b7817(new ScaleFadePageTransformer());

    gestureDetector = new TapGestureDetector(context, new LongPressListener() {
      @Override
      public final void onTap(float x, float y) {
        // Taps to the right of 20% of the width mean next. For example, on a 1080 px pager the
        // threshold is 216, so a tap at x = 200 asks for the previous page and a tap at x = 500
        // asks for the next.
        boolean next = Math.round(x) > getWidth() * 0.2f;
        listener.onPageRequested(next || atEnd);
      }

      @Override
      public final void onLongPress() {
        MediaItemView view = adapter.getCurrentItemView();
        if (view != null) {
          view.pause();
        }
      }

      @Override
      public final void onLongPressRelease() {
        MediaItemView view = adapter.getCurrentItemView();
        if (view != null) {
          view.resume();
        }
      }
    });

    // The pager is passed as both arguments; as the OnSettledListener, its onSettled closes the
    // viewer.
    swipeHelper = new SwipeDismissController(this, this);
  }

  /**
   * Keeps a typed reference so that gestures and navigation can reach the current MediaItemView.
   */
  public void setAdapter(MediaPagerAdapter adapter) {
    super.setAdapter(adapter);
    this.adapter = adapter;
  }

  public final void moveToAdjacentPage(boolean forward) {
    KeyboardUtil.hideKeyboard(this);
    // The item being left stops its timer and video. In the restart branch, restart() plays it
    // again only when its display time is already known.
    adapter.getCurrentItemView().pause();
    int lastIndex = adapter.getCount() - 1;
    int currentPage = getCurrentItem();
    // Example with 5 pages (lastIndex 4): going back from page 0 restarts it, forward from page 4
    // closes, back from page 4 goes to 3, and forward from page 2 goes to 3. With one page,
    // forward closes and back restarts.
    if (currentPage == 0 && !forward) {
      adapter.getCurrentItemView().restart();
    } else if (currentPage >= lastIndex && (currentPage != lastIndex || forward)) {
      listener.onClose();
    } else {
      int offset = forward ? 1 : -1;
      // Passing false jumps straight to the page without smooth scrolling.
      setCurrentItem((getCurrentItem() + offset), false);
    }
  }

  public void setListener(MediaViewerListener listener) {
    this.listener = listener;
  }

  public final void animateDismiss(final AnimationEndCallback callback) {
    // Does nothing if isFakeDragging() reports true.
    if (isFakeDragging()) {
      return;
    }
    // Pausing stops the item's timer and video while the page is dragged away.
    adapter.getCurrentItemView().pause();
    // If beginFakeDrag returns false, nothing animates and the callback is never called.
    if (beginFakeDrag()) {
      // Animates from 0 to the view width over 220 ms, passing only the change since the previous
      // frame to fakeDragBy().
      animator = ValueAnimator.ofFloat(getWidth());
      animator.setDuration(220);
      animator.setInterpolator(ViewAnimations.decelerate);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // endFakeDrag() runs before the callback, so the callback sees its effect.
          FullscreenMediaViewPager.this.endFakeDrag();
          if (callback != null) {
            callback.onAnimationEnd();
          }
        }
      });

      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        private float previous = 0;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float animatedValue = (float) animation.getAnimatedValue();
          float delta = animatedValue - previous;
          previous = animatedValue;
          // The delta is negated before dragging. For example, animated values 0, 300 and 700 give
          // fakeDragBy(-300) and then fakeDragBy(-400).
          fakeDragBy(delta * -1);
        }
      });

      animator.start();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ViewPager's own onTouchEvent is not called here. The swipe controller gets each event first,
    // and the tap detector sees only the events it declines.
    return swipeHelper.onTouchEvent(event) || gestureDetector.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // The swipe controller can claim a gesture before ViewPager's own interception runs.
    return swipeHelper.onInterceptTouchEvent(event) || super.onInterceptTouchEvent(event);
  }

  @Override
  public final void onSettled() {
    // As the OnSettledListener given to the swipe controller, settling closes the viewer in the
    // same way as moving past the last page.
    listener.onClose();
  }
}
