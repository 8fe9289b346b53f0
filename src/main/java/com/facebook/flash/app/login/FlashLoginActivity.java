/*
 * Hosts the login screens. On creation it inflates the login layout, injects its fields, shows the
 * registration welcome step and queues the analytics upload runnable on the background executor.
 * On every resume it reports startup timing to the analytics logger.
 */
package com.facebook.flash.app.login;

import android.os.Bundle;

import com.facebook.LayoutIds;
import com.facebook.inject.Injector;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.UploadRunnable;
import com.facebook.flash.app.common.ActivityTimer;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.t_2;

import java.util.concurrent.ExecutorService;

public class FlashLoginActivity extends BaseActivity {
  private RegistrationFlow registrationFlow;
  private FlashAnalyticsLogger analyticsLogger;
  private UploadRunnable uploadRunnable;

  @BackgroundExecutor
  private ExecutorService backgroundExecutor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_login);
    t_2.a(getApplicationContext());
    // Must run before backgroundExecutor and uploadRunnable are used below, because both stay null
    // until injectFields assigns them.
    Injector.inject(FlashLoginActivity.class, this);
    RegistrationFlow.showWelcomeStep(getSupportFragmentManager());
    backgroundExecutor.execute(uploadRunnable);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so ActivityTimer gets a report each time the
    // activity returns to the foreground.
    ActivityTimer.getInstance().reportStartup(analyticsLogger);
  }

  static void injectFields(
      FlashLoginActivity instance,
      RegistrationFlow registrationFlow,
      FlashAnalyticsLogger analyticsLogger,
      UploadRunnable uploadRunnable,
      ExecutorService backgroundExecutor) {
    instance.registrationFlow = registrationFlow;
    instance.analyticsLogger = analyticsLogger;
    instance.uploadRunnable = uploadRunnable;
    instance.backgroundExecutor = backgroundExecutor;
  }
}
