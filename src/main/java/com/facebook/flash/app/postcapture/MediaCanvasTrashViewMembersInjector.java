/*
 * Member injector for MediaCanvasTrashView that hands it the SessionTracker from
 * provideAnalyticsLogger, resolved with itself as the injector.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.MembersInjector;

public final class MediaCanvasTrashViewMembersInjector
extends MembersInjector {

  @Override
  public final void injectMembers(Object target) {
    inject((MediaCanvasTrashView) target);
  }

  private void inject(MediaCanvasTrashView target) {
    MediaCanvasTrashView.setAnalytics(
        target,
        PostCaptureModule2.provideAnalyticsLogger(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // Equality depends only on the class, so any two instances are equal.
    return obj instanceof MediaCanvasTrashViewMembersInjector;
  }
}
