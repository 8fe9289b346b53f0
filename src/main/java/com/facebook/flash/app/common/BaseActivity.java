/*
 * Activity base that injects its analytics logger in onCreate and logs started and stopped events
 * on each resume and pause. It keeps per-activity objects by passing identity-store put and get to
 * a private IdentityMap.
 */
package com.facebook.flash.app.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.analytics2.logger.EventConfig;
import com.facebook.common.identitymap.IdentityMap;
import com.facebook.common.identitymap.IdentityStore;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

/**
 * Base activity that stores identities and logs an analytics event when it is
 * resumed or paused.
 */
public abstract class BaseActivity extends AppCompatActivity implements IdentityStore {
  /**
   * Created with the activity, so stored identities live as long as it does.
   */
  private final IdentityMap delegate = new IdentityMap();
  private FlashAnalyticsLogger analyticsLogger;

  /**
   * Called by ActivityMembersInjector during Injector.inject.
   */
  static void injectLogger(BaseActivity activity, FlashAnalyticsLogger analyticsLogger) {
    activity.analyticsLogger = analyticsLogger;
  }

  @Override
  public final void put(Object identity, Object object) {
    delegate.put(identity, object);
  }

  @Override
  public final Object get(Object identity) {
    Object instance = delegate.get(identity);
    return instance;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onResume, since logEvent dereferences analyticsLogger and would throw
    // NullPointerException while it is unset.
    Injector.inject(BaseActivity.class, this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    logEvent(FlashEvents.FLASH_ACTIVITY_STARTED);
  }

  @Override
  protected void onPause() {
    super.onPause();

    logEvent(FlashEvents.FLASH_ACTIVITY_STOPPED);
  }

  private void logEvent(EventConfig event) {
    // getClass() is the runtime subclass, so each concrete activity logs under its own simple
    // name.
    this.analyticsLogger.logEvent(event, ImmutableMap.of("activity_name", getClass().getSimpleName()));
  }
}
