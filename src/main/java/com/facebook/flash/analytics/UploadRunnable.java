/*
 * Each run flushes the injected AnalyticsLogger once; create builds one over the logger that
 * FlashAnalyticsModule gives for an injector.
 */
package com.facebook.flash.analytics;

import com.facebook.analytics2.logger.AnalyticsLogger;
import com.facebook.inject.Injector2;

/**
 * Hands the analytics events logged so far over to the analytics logger's store. Run on a
 * background thread when the login screen starts and by the periodic UploadTask.
 */
public class UploadRunnable implements Runnable {

  private final AnalyticsLogger logger;

  public UploadRunnable(AnalyticsLogger logger) {
    this.logger = logger;
  }

  @Override
  public final void run() {
    logger.flush();
  }

  /**
   * Does what the provider does, but from an explicit injector.
   */
  public static final UploadRunnable create(Injector2 injector) {
    return new UploadRunnable(FlashAnalyticsModule.getLogger(injector));
  }
}
