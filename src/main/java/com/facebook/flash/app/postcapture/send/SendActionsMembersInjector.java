/*
 * Fills a SendFragment's dependencies by asking PostCaptureModule2 for each one and handing them
 * all to SendFragment.injectFields in a single call. Any object other than a SendFragment makes
 * the cast in injectMembers throw ClassCastException.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.MembersInjector;

public final class SendActionsMembersInjector extends
    MembersInjector {
  @Override
  public final void injectMembers(Object object) {
    injectFragment((SendFragment) object);
  }

  private void injectFragment(SendFragment fragment) {
    // The argument order must follow injectFields' parameter list exactly. Adding or removing a
    // dependency means changing both places in step.
    SendFragment.injectFields(fragment,
        PostCaptureModule2.provideSendLazyAlt(this),
        PostCaptureModule2.provideSendLazy(this),
        PostCaptureModule2.provideDataCache(this),
        PostCaptureModule2.provideConnectivityMonitor(this),
        PostCaptureModule2.provideAnalytics(this),
        PostCaptureModule2.provideDataStoreKeeper(this),
        PostCaptureModule2.provideDataStore(this),
        PostCaptureModule2.provideSessionStore(this),
        PostCaptureModule2.provideContext(this),
        PostCaptureModule2.provideUploadHelper(this),
        PostCaptureModule2.provideSendController(this),
        PostCaptureModule2.provideAnalyticsLogger(this),
        PostCaptureModule2.provideAuthSession(this),
        PostCaptureModule2.provideBackgroundListeningExecutor(this),
        PostCaptureModule2.provideScheduledExecutor(this),
        PostCaptureModule2.provideCaptureController(this),
        PostCaptureModule2.provideLoggingHelper(this),
        PostCaptureModule2.provideStateManager(this),
        PostCaptureModule2.provideMediaRepository(this),
        PostCaptureModule2.provideDataRepository(this),
        PostCaptureModule2.provideCanvasController(this),
        PostCaptureModule2.provideFeatureFlags(this),
        PostCaptureModule2.provideMobileConfig(this),
        PostCaptureModule2.provideStateTracker(this));
  }

  @Override
  public final boolean equals(Object o) {
    // Every instance of this class counts as equal to every other, whatever its state.
    return (o instanceof SendActionsMembersInjector);
  }
}
