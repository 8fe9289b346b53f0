/*
 * Adds a count badge to a springy button. Config read at construction chooses either a pulsing
 * BadgeDrawable placed by XML gravity, padding and distance, or a PlainBadge. setBadgeCount
 * formats the count, using a plural resource when one is set. With pulsing on, showing or hiding
 * the badge briefly sets the spring to 1.2 and posts a return to 1.0 after 198 ms. The badge is
 * drawn over the button and sized to the whole view.
 */
package com.facebook.flash.app.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.StyleableIds;
import com.facebook.inject.Injector;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

/**
 * A SpringyButton that can also show a badge with a count.
 */
public class BadgeableSpringyButton extends SpringyButton {

  private final boolean pulseEnabled;
  private final boolean showNumber;
  private final int badgeCountStringId;

  private final BaseBadgeDrawable badge;
  private ColorFilter colorFilter;
  private int badgeCount;


  private final Runnable resetRunnable = new Runnable() {

    @Override
    public void run() {
      setSpringEndValue(1.0F);
    }
  };

  private ShadowConfigReader config;

  static void injectConfig(BadgeableSpringyButton button, ShadowConfigReader config) {
    button.config = config;
  }

  public BadgeableSpringyButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // config must be set by this point, because the reads below use it.
    Injector.inject(BadgeableSpringyButton.class, this);
    pulseEnabled = config.getBoolean(BadgeConfigKeys.BADGE_PULSE);
    showNumber = config.getBoolean(BadgeConfigKeys.BADGE_SHOW_NUMBER);

    final TypedArray styleAttrs = context.obtainStyledAttributes(
        attrs, StyleableIds.BadgeableSpringyButton);
    badgeCountStringId = styleAttrs.getResourceId(
        StyleableIds.BadgeableSpringyButton_badgeCountString, 0);

    if (pulseEnabled) {
      int badgeGravity = styleAttrs.getInt(
          StyleableIds.BadgeableSpringyButton_badgeGravity, 0);
      int badgePadding = styleAttrs.getDimensionPixelSize(
          StyleableIds.BadgeableSpringyButton_badgePadding, 0);
      int badgeGravityDistance = styleAttrs.getDimensionPixelSize(
          StyleableIds.BadgeableSpringyButton_badgeGravityDistance, 0);
      badge = new BadgeDrawable(context, badgeGravity, badgePadding,
          badgeGravityDistance, showNumber);
    } else {
      badge = new PlainBadge(context);
    }
    // Recycling happens only after the last attribute read, since the array can't be used
    // afterwards.
    styleAttrs.recycle();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The callback lets the badge's invalidations reach this view, which verifyDrawable accepts.
    // The callback is cleared on detach.
    badge.setCallback(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    badge.setCallback(null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    badge.draw(canvas);
  }

  public void setBadgeCount(int newBadgeCount) {
    // badgeCount starts at 0, so a first call with 0 does nothing.
    if (badgeCount != newBadgeCount) {
      this.badgeCount = newBadgeCount;

      String badgeCountString;
      if (badgeCountStringId != 0) {
        // The count both picks the plural form and fills the format argument.
        badgeCountString = getResources().getQuantityString(
            badgeCountStringId, newBadgeCount, newBadgeCount);
      } else {
        badgeCountString = String.valueOf(newBadgeCount);
      }
      badge.setCount(newBadgeCount, badgeCountString);
    }
  }

  public final void initSpring() {
    // Repeat calls while the badge is already visible don't restart the pulse.
    if (pulseEnabled && badgeCount > 0 && !badge.isShowing()) {
      badge.show();
      setSpringEndValue(1.2F);
      postDelayed(resetRunnable, 198L);
    }
  }

  public final void hideBadge() {
    if (pulseEnabled && badge.isShowing()) {
      badge.hide();
      setSpringEndValue(1.2F);
      postDelayed(resetRunnable, 198L);
    }
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (cf != colorFilter) {
      super.setColorFilter(colorFilter = cf);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    badge.setBounds(0, 0, w, h);
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    return badge == who || super.verifyDrawable(who);
  }
}
