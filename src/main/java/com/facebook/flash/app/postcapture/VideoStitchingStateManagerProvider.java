/*
 * Builds a new VideoStitchingStateManager on each get(), resolving the background executor,
 * analytics logger and error logger through PostCaptureModule2 with itself as injector.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.AutoProvider;

public final class VideoStitchingStateManagerProvider
extends AutoProvider {

  @Override
  public final Object get() {
    return createManager();
  }

  private VideoStitchingStateManager createManager() {
    return new VideoStitchingStateManager(
        PostCaptureModule2.provideUploadExecutor(this),
        PostCaptureModule2.provideAnalytics(this),
        PostCaptureModule2.provideStateTracker(this));
  }
}
