/*
 * Handles each intent on the IntentService worker thread by injecting dependencies, handing the
 * injected analytics logger to FlashScheduler and then running the scheduled tasks. The order
 * matters: injection runs first so the logger field is populated before the scheduler receives it.
 */
package com.facebook.flash.app;

import android.app.IntentService;
import android.content.Intent;

import com.facebook.debug.log.DebugLog;
import com.facebook.flash.analytics.AnalyticsLogger;
import com.facebook.flash.service.scheduler.FlashScheduler;
import com.facebook.inject.Injector;

public class FlashScheduledTaskIntentService extends IntentService {
  private AnalyticsLogger analytics;

  public FlashScheduledTaskIntentService() {
    super(FlashScheduledTaskIntentService.class.getName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    DebugLog.trace(FlashScheduledTaskIntentService.class, "onHandleIntent");
    Injector.inject(FlashScheduledTaskIntentService.class, this);
    FlashScheduler.setAnalyticsLogger(analytics);
    FlashScheduler.runScheduledTasks(this);
  }

  /**
   * Static setter for the analytics field; onHandleIntent reads the field right after
   * Injector.inject, and it stays null if nothing sets it.
   */
  static void injectAnalyticsLogger(FlashScheduledTaskIntentService service, AnalyticsLogger analytics) {
    service.analytics = analytics;
  }
}
