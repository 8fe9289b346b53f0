/*
 * Static helpers that animate views through ViewPropertyAnimator, legacy Animation objects and a
 * ValueAnimator, sharing the interpolators declared at the top. Exits that must leave the view
 * GONE pass their callback through wrapEndAction, which adds a HideEndAction. Several helpers
 * check visibility first and do nothing when the view is already in the target state.
 */
package com.facebook.flash.app.view.animation;

import android.animation.ValueAnimator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.facebook.rebound.m;

public final class ViewAnimations {
  public final static Interpolator fastOutLinearIn = new FastOutLinearInInterpolator();
  public final static Interpolator overshoot = new OvershootInterpolator();
  public final static Interpolator decelerate = new DecelerateInterpolator();
  public final static Interpolator accelerate = new AccelerateInterpolator();
  /**
   * Cubic Bezier with control points (0.4, 0) and (0.2, 1), which starts fast and finishes slowly;
   * TranslateUpdateListener uses it for the vertical axis.
   */
  public final static Interpolator fastOutSlowIn = android.support.v4.view.animation.PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
  public final static Interpolator sineInterpolator = new SineInterpolator();
  private static final m springSystem = m.b();

  public static com.facebook.rebound.e createSpring() {
    return springSystem.a().b().a(new com.facebook.rebound.f(230.0, 15.0));
  }

  /**
   * Its only callers ignore the return value, which is null when nothing runs, and INVISIBLE
   * counts as hidden. For example, slideIn on a 300 px wide view jumps it to translationX 300 and
   * decelerates to 0 over 220 ms; slideOut accelerates from 0 to 300, then sets GONE.
   */
  private static ViewPropertyAnimator slideHorizontally(
      View view,
      boolean in,
      float from,
      float to,
      Runnable andThen) {
    int visibility = view.getVisibility();
    // Already in the requested state: nothing to animate.
    if ((visibility == View.VISIBLE && in) ||
        ((visibility == View.GONE || visibility == View.INVISIBLE) && !in)) {
      return null;
    }
    if (in) {
      view.setVisibility(View.VISIBLE);
    }
    ViewPropertyAnimator animator = view.animate().setInterpolator(in ? decelerate : accelerate).setDuration(220L).withEndAction(wrapEndAction(view, andThen, in));
    view.setTranslationX(from);
    animator.translationX(to);
    animator.start();
    return animator;
  }

  /**
   * There is no visibility check and the view is never hidden: leaving moves the view down by its
   * own height, entering returns translationY to 0, and andThen runs unwrapped.
   */
  public static ViewPropertyAnimator slideVertically(View view, boolean in, Runnable andThen) {
    ViewPropertyAnimator animator = view.animate().translationY(in ? 0 : view.getHeight()).withEndAction(andThen).setInterpolator(fastOutLinearIn).setDuration(220L);
    animator.start();
    return animator;
  }

  /**
   * For exits this returns a HideEndAction that sets GONE and then runs andThen, which may be
   * null; entries get andThen unchanged.
   */
  private static Runnable wrapEndAction(View view, Runnable andThen, boolean in) {
    if (!in) {
      return new HideEndAction(view, andThen);
    } else {
      return andThen;
    }
  }

  private static Runnable makeEnableClickAction(View view) {
    return new EnableClickAction(view);
  }

  /**
   * The fade is skipped only when the view is already GONE, so an INVISIBLE view still fades over
   * 200 ms and ends GONE.
   */
  private static void fadeOutGone(final View view) {
    if (view.getVisibility() != View.GONE) {
      view.animate().alpha(0.0F).setDuration(200L).withEndAction(wrapEndAction(view, null, false /*out*/)).start();
    }
  }

  /**
   * hide and show change alpha only; visibility and clickability stay as they are, so a hidden
   * view still takes up its place in layout.
   */
  public static void hide(View view) {
    fadeTo(view, 0.0F);
  }

  public static void show(View view) {
    fadeTo(view, 1.0F);
  }

  public static void fadeTo(View view, float alpha) {
    if (view != null)
      view.animate().alpha(alpha).setDuration(200L).start();
  }

  /**
   * Alpha is reset to 0 so the fade starts from transparent; a view that is VISIBLE but
   * transparent is left as it is.
   */
  private static void fadeInVisible(final View view) {
    if (view.getVisibility() != View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
      view.setAlpha(0);
      view.animate().alpha(1.0F).setDuration(200L).withEndAction(null).start();
    }
  }
  /**
   * The view grows from zero scale over 280 ms, and tension 3 makes it overshoot past full size
   * before it settles. Alpha is forced to 1 first, which undoes an earlier popOut.
   */
  public static void popIn(View view, Runnable andThen) {
    view.setScaleX(0);
    view.setScaleY(0);
    view.setAlpha(1.0F);
    view.animate()
        .withLayer()
        .scaleX(1)
        .scaleY(1)
        .alpha(1.0F)
        .setDuration(280L)
        .setInterpolator(new OvershootInterpolator(3.0F))
        .withEndAction(andThen)
        .start();
  }

  /**
   * Visibility is left unchanged, so the shrunken, transparent view keeps its place in layout.
   */
  public static void popOut(View view, Runnable andThen) {
    if (view != null) {
      view.animate()
          .withLayer()
          .alpha(0.0F)
          .scaleX(0)
          .scaleY(0)
          .setDuration(280L)
          .withEndAction(andThen)
          .start();
    }
  }

  public static void scaleOut(View view, Runnable andThen) {
    if (view != null) {
      view.animate()
          .alpha(0)
          .scaleX(0)
          .scaleY(0)
          .setDuration(220L)
          .withEndAction(wrapEndAction(view, andThen, false /*out*/))
          .start();
    }
  }

  /**
   * Clicks stay off during the 350 ms turn so taps can't stack rotations, and EnableClickAction
   * restores them. rotationBy adds to the current angle, so each call flips the view once more.
   */
  private  static void rotateHalf(View view) {
    view.setClickable(false);
    view.animate().rotationBy(180.0F).setDuration(350L).setInterpolator(fastOutLinearIn).withEndAction(makeEnableClickAction(view)).start();
  }

  /**
   * The view starts transparent at 1.5x scale and settles to full size over 200 ms; nothing
   * happens if it is already VISIBLE.
   */
  private  static void zoomInFromLarge(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
      view.setAlpha(0);
      view.setScaleX(1.5F);
      view.setScaleY(1.5F);
      view.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200L).withEndAction(null).start();
    }
  }

  public static void zoomOut(final View view, Runnable andThen) {
    if (view.getVisibility() != View.GONE) {
      view.animate().alpha(0.0F).scaleX(1.5F).scaleY(1.5F).setDuration(200L).withEndAction(wrapEndAction(view, andThen, false /*out*/)).start();
    }
  }

  /**
   * The sine interpolator returns to 0 at both ends, so the view moves by amount and back each
   * second; a repeat count of -1 loops it indefinitely.
   */
  public static void bounce(View view, float amount) {
    if (view.getVisibility() != View.GONE) {
      Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, amount);
      animation.setDuration(1000L);
      animation.setInterpolator(sineInterpolator);
      animation.setRepeatCount(-1);
      view.startAnimation(animation);
    }
  }

  public static void flip(View view) {
    rotateHalf(view);
  }

  public static void slideIn(View view, Runnable andThen) {
    slideHorizontally(view, true /*is in*/, view.getWidth(), 0.0F, andThen);
  }

  private static void slideOutToRight(View view) {
    slideHorizontally(view, false /*is out*/, 0.0F, view.getWidth(), null /*no end action*/);
  }

  public static void fadeOut(View view) {
    fadeOutGone(view);
  }

  public static void fadeIn(View view) {
    fadeInVisible(view);
  }

  public static void zoomIn(View view) {
    zoomInFromLarge(view);
  }

  public static void slideOut(View view) {
    slideOutToRight(view);
  }

  /**
   * Reversing plays the fraction from 1 down to 0, which carries the view from its current
   * translation back to zero.
   */
  public static void resetTranslation(View view) {
    animateTranslation(view, view.getTranslationX(), view.getTranslationY(), true);
  }

  public static void translateFrom(View view, float fromX, float fromY) {
    animateTranslation(view, fromX, fromY, false);
  }

  private static void animateTranslation(View view, float x, float y, boolean reverse) {
    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(220L);
    animator.addUpdateListener(new TranslateUpdateListener(view, x, y));
    if (reverse) {
      animator.reverse();
    } else {
      animator.start();
    }
  }

  public static void spin(ImageView view) {
    RotateAnimation animation =
        new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F);
    animation.reset();
    animation.setInterpolator(new LinearInterpolator());
    animation.setDuration(1000L);
    animation.setRepeatCount(Animation.INFINITE);
    view.setAnimation(animation);
  }

  /**
   * Disabled views become fully transparent rather than dimmed. Null views and views already in
   * the requested state are skipped, so repeated calls don't restart fades; when animate is false,
   * alpha is set at once.
   */
  public static void setViewsEnabled(boolean enabled, boolean animate, View... views) {
    float alpha = enabled ? 1.0F : 0.0F;
    for (View view : views) {
      if (view != null && (view.isEnabled() != enabled)) {
        view.setEnabled(enabled);
        view.setClickable(enabled);
        if (animate) {
          fadeTo(view, alpha);
        } else {
          view.setAlpha(alpha);
        }
      }
    }
  }
}
