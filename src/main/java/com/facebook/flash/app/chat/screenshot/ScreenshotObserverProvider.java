/*
 * An AutoProvider that builds a new ScreenshotObserver on every get call, taking its five
 * dependencies from ScreenshotModule with itself as the injector. ScreenshotBindings wraps it in
 * singleton scope.
 */
package com.facebook.flash.app.chat.screenshot;

import com.facebook.inject.AutoProvider;

public final class ScreenshotObserverProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createScreenshotObserver();
  }

  private ScreenshotObserver createScreenshotObserver() {
    return new ScreenshotObserver(
        ScreenshotModule.provideAnalyticsLogger(this),
        ScreenshotModule.provideMessagingClient(this),
        ScreenshotModule.provideMessageCache(this),
        ScreenshotModule.provideChatSession(this),
        ScreenshotModule.provideGroupManager(this)
    );
  }
}
