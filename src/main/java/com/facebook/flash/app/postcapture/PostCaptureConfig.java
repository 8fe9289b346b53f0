/*
 * Exposes four boolean switches read from a ShadowConfigReader, each passing false as the default.
 * A process-wide instance is built lazily by getInstance, with double-checked locking on the
 * class; a ScopeGuard wraps the construction, which uses the application injector's mobile config.
 * When ScopeGuard.enter returns null, no instance is built here and the current INSTANCE value is
 * returned.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

@javax.inject.Singleton
public class PostCaptureConfig {
  private final ShadowConfigReader config;

  public PostCaptureConfig(final ShadowConfigReader config) {
    this.config = config;
  }

  public final boolean isSendButtonAutoAdvanceEnabled() {
    return config.getBoolean(SendButtonConfig.SEND_BUTTON_AUTO_ADVANCE, false);
  }

  public final boolean isSendButtonHideSaveEnabled() {
    return config.getBoolean(SendButtonConfig.SEND_BUTTON_HIDE_SAVE, false);
  }

  public final boolean isSendButtonShowShareEnabled() {
    return config.getBoolean(SendButtonConfig.SEND_BUTTON_SHOW_SHARE, false);
  }

  public final boolean isStoryTooltipUntilSendEnabled() {
    return config.getBoolean(StoryTooltipConfig.STORY_TOOLTIP_UNTIL_SEND_ENABLED, false);
  }

  /**
   * Volatile, so a thread that skips the lock at the first null check still sees a fully built
   * instance.
   */
  private static volatile PostCaptureConfig INSTANCE;

  public static final PostCaptureConfig getInstance(final Injector2 injector) {
    if (INSTANCE == null) {
      synchronized (PostCaptureConfig.class) {
        final ScopeGuard sg = ScopeGuard.enter(INSTANCE, injector);
        if (sg != null) {
          try {
            final Injector appInjector = injector.getApplicationInjector();
            INSTANCE = new PostCaptureConfig(PostCaptureModule2.provideMobileConfig(appInjector));
          } finally {
            // Called in finally, so the scope is exited even when getting the config or running
            // the constructor throws.
            sg.exit();
          }
        }
      }
    }
    return INSTANCE;
  }
}
