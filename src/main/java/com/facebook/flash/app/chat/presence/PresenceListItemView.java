/*
 * Draws one participant as a row. The row has a profile picture, a pill-shaped ring in the
 * participant's color and three typing dots. One animator repeats every 3 seconds and drives all
 * three dots, and each dot lights up during its own window of the cycle. On each frame the
 * animator also reports the row's position to the listener so the adapter redraws the row. The
 * adapter calls bind. Attaching to the window restarts the animation while the row is typing, and
 * detaching cancels it.
 */
package com.facebook.flash.app.chat.presence;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class PresenceListItemView extends LinearLayout {

  public final ProfilePictureDrawee profilePicture;
  public final View typingDotsContainer;

  /**
   * The loop in the constructor sets up exactly three dots.
   */
  public final TypingDotView[] dots = new TypingDotView[3];

  private int color;

  private final RectF bounds = new RectF();
  private final Paint paint;
  private float strokeWidth;
  private final ValueAnimator animator;

  int position;
  boolean typing;

  PresenceAnimationListener presenceAnimationListener;

  public PresenceListItemView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflate(context, LayoutIds.presence_list_item_content, this);

    profilePicture = (ProfilePictureDrawee) findViewById(ViewIds.profile_picture);
    typingDotsContainer = findViewById(ViewIds.typing_dots_container);
    dots[0] = (TypingDotView) findViewById(ViewIds.typing_dot_1);
    dots[1] = (TypingDotView) findViewById(ViewIds.typing_dot_2);
    dots[2] = (TypingDotView) findViewById(ViewIds.typing_dot_3);

    // Each dot lights for 1000 ms of the 3000 ms cycle, and each starts 500 ms after the one
    // before. This gives the ranges 0–0.333, 0.167–0.5 and 0.333–0.667. From 0.667 to 1 every dot
    // rests at its lowest alpha.
    long start = 0;
    long end = 1000;
    for (int d = 0; d < dots.length; ++d) {
      dots[d].setAnimationRange(start / 3000.f, end / 3000.f);

      start += 500;
      end += 500;
    }

    paint = new Paint();
    paint.setAntiAlias(true);
    // 2 dp is turned into pixels. For example, at density 2 it becomes 4 px.
    strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2.f, context.getResources().getDisplayMetrics());
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);

    animator = ValueAnimator.ofFloat(0, 1f);
    // This duration must stay equal to the 3000 used as the divisor above, or the dot windows will
    // not line up with the cycle.
    animator.setDuration(3000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final float progress = (Float) animation.getAnimatedValue();
        for (int d = 0; d < dots.length; ++d) {
          dots[d].setProgress(progress);

          if (PresenceListItemView.this.presenceAnimationListener != null) {
            PresenceListItemView.this.presenceAnimationListener.onItemAnimated(position);
          }
        }
      }
    });

    // By default a LinearLayout does not run draw. Turning that off lets the override below paint
    // the ring.
    setWillNotDraw(false);
  }

  public PresenceListItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PresenceListItemView(Context context) {
    this(context, null);
  }

  public void setPresenceAnimationUpdateListener(PresenceAnimationListener listener) {
    this.presenceAnimationListener = listener;
  }

  public final void bind(final Participant2 participant, int position, int colorResId, boolean typing) {
    profilePicture.setPictureFromUrls(participant.getId(), participant.getPictureUrl());
    // Absent participants are drawn at about half opacity, 127 out of 255.
    profilePicture.setImageAlpha(participant.isPresent() ? 255 : 127);

    this.position = position;
    // colorResId is a resource id. It is resolved here into the color shared by the dots and the
    // ring.
    this.color = getContext().getResources().getColor(colorResId);

    for (int d = 0; d < dots.length; ++d) {
      dots[d].setColor(color);
    }

    // The animator starts or stops only when the typing flag changes. Because of this, the redraw
    // on every animation frame does not restart the animation.
    if (this.typing != typing) {
      this.typing = typing;

      // The runnable reads the field when it runs, not when it is posted. If the flag flips twice
      // before it runs, both runnables apply the latest state.
      post(new Runnable() {
        @Override
        public void run() {
          if (PresenceListItemView.this.typing) {
            typingDotsContainer.setVisibility(VISIBLE);
            PresenceListItemView.this.startAnimation();
          } else {
            typingDotsContainer.setVisibility(GONE);
            PresenceListItemView.this.stopAnimation();
          }
        }
      });
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Resumes the animator cancelled at detach when the row is still typing.
    if (typing) {
      startAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    stopAnimation();
  }

  final void startAnimation() {
    animator.start();
  }

  final void stopAnimation() {
    animator.cancel();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    paint.setColor(color);

    final int w = getWidth();
    final int h = getHeight();

    // Each edge is pulled in by half the stroke width so the stroke is not clipped. The radius of
    // half the inner height makes the ends round. For example, with h = 48 and a stroke of 4, the
    // radius is 22.
    final float radius = (h - strokeWidth) / 2.f;
    bounds.set(strokeWidth / 2.f, strokeWidth / 2.f, w - strokeWidth / 2.f, h - strokeWidth / 2.f);
    canvas.drawRoundRect(bounds, radius, radius, paint);
  }
}
