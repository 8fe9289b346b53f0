/*
 * Fills a PostCaptureFragment's sixteen dependencies in one injectDependencies call, resolving
 * each through PostCaptureModule2 with this injector.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.MembersInjector;

public final class PostCaptureFragmentMembersInjector
extends MembersInjector {

  @Override
  public final void injectMembers(Object target) {
    inject((PostCaptureFragment) target);
  }

  private void inject(PostCaptureFragment target) {
    // The arguments are positional, so their order must match injectDependencies' parameters.
    // Several provider names differ from the types they return, such as provideLoggingHelper
    // returning a VideoStitchingStateManager, so match them by return type.
    PostCaptureFragment.injectDependencies(
        target,
        PostCaptureModule2.provideIoExecutor(this),
        PostCaptureModule2.provideBackgroundListeningExecutor(this),
        PostCaptureModule2.provideAnalytics(this),
        PostCaptureModule2.provideConnectivityMonitor(this),
        PostCaptureModule2.provideProfilePicHolder(this),
        PostCaptureModule2.provideAuthSession(this),
        PostCaptureModule2.provideSessionStore(this),
        PostCaptureModule2.provideAnalyticsLogger(this),
        PostCaptureModule2.provideMediaRepository(this),
        PostCaptureModule2.provideLoggingHelper(this),
        PostCaptureModule2.provideStateManager(this),
        PostCaptureModule2.provideCanvasController(this),
        PostCaptureModule2.provideFeatureFlags(this),
        PostCaptureModule2.provideMobileConfig(this),
        PostCaptureModule2.provideStateTracker(this),
        PostCaptureModule2.provideCaptureController(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // Any two instances are equal.
    return obj instanceof PostCaptureFragmentMembersInjector;
  }
}
