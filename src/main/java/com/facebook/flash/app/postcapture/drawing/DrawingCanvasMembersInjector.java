/*
 * Gives a DrawingCanvas its analytics logger from PostCaptureModule2. Any object other than a
 * DrawingCanvas makes the cast in injectMembers throw ClassCastException.
 */
package com.facebook.flash.app.postcapture.drawing;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.MembersInjector;

public final class DrawingCanvasMembersInjector extends
    MembersInjector {
  @Override
  public final void injectMembers(Object object) {
    injectCanvas((DrawingCanvas) object);
  }

  private void injectCanvas(DrawingCanvas canvas) {
    DrawingCanvas.setLogger(canvas, PostCaptureModule2.provideAnalyticsLogger(this));
  }

  @Override
  public final boolean equals(Object o) {
    return (o instanceof DrawingCanvasMembersInjector);
  }
}
