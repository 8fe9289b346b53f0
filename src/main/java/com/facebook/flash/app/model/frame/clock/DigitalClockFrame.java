/*
 * A drawable frame holding one clock drawable whose text is refreshed whenever the frame is
 * updated.
 */
package com.facebook.flash.app.model.frame.clock;

import android.graphics.drawable.Drawable;

import com.facebook.flash.app.model.frame.DrawableFrame;

public final class DigitalClockFrame extends DrawableFrame {

  private final ClockDrawable clockDrawable;

  public DigitalClockFrame(com.facebook.common.time.Clock clock) {
    super(
      "digital_clock",
      "digital_clock",
      "provided",
      "default",
      "com.facebook.flash.frame/digital_clock",
      new Drawable[] {new ClockDrawable(clock)});
    // The drawable is created inside the super call, so it is read back from the array to keep a
    // typed reference.
    clockDrawable = (ClockDrawable) getSortOrder()[0];
  }

  @Override
  public final void onUpdate() {
    clockDrawable.updateTime();
  }
}
