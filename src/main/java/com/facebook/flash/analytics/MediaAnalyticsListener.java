/*
 * Measures media time to interaction. An open event records the clock time and the media's named
 * value. A later load event whose key matches that value gets the open source and elapsed
 * milliseconds added and is logged as FLASH_MEDIA_OPEN_TTI. Both handlers run on event-bus
 * background threads and lock the instance, so they never interleave over openTimeMs and
 * currentMedia. register() must be called before any of these events reach the listener.
 */
package com.facebook.flash.analytics;

import com.facebook.common.time.Clock;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.events.KeyedMapEvent;
import com.facebook.flash.app.events.NamedValueEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ScopeGuard;
import com.facebook.staticdi.BindingFactory;
import com.google.common.base.Strings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@javax.inject.Singleton
public class MediaAnalyticsListener {
  private static final String TAG = MediaAnalyticsListener.class.getSimpleName();

  /**
   * Guards register() so the listener is added to the default bus at most once.
   */
  private boolean subscribed = false;

  /**
   * Written on a background bus thread and read by the load handler, both holding the instance
   * lock.
   */
  public long openTimeMs;
  /**
   * The open awaiting its load; null when nothing is pending.
   */
  public NamedValueEvent currentMedia;

  /**
   * Volatile so the unlocked null check in getInstance sees a fully built listener.
   */
  private static volatile MediaAnalyticsListener instance;

  private Lazy<Clock> clock = BindingFactory.unset();
  private Lazy<FlashAnalyticsLogger> uploaderProvider = BindingFactory.unset();

  public MediaAnalyticsListener(Injector2 injector) {
    this.clock = FlashAnalyticsModule.getLazyClock(injector);
    this.uploaderProvider = FlashAnalyticsModule.getLazyFlashAnalyticsLogger(injector);
  }

  public final static MediaAnalyticsListener getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (MediaAnalyticsListener.class) {
        // When enter returns null no listener is built here, and the method returns whatever
        // instance holds, possibly null.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector appInjector = injector.getApplicationInjector();
            instance = new MediaAnalyticsListener(appInjector);
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }

    return instance;
  }

  public final synchronized void register() {
    if (!subscribed) {
      EventBus.getDefault().register(this);
      subscribed = true;
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public synchronized void onMediaOpenEvent(NamedValueEvent event) {
    // A newer open overwrites any pending one, so only the latest opened media is timed.
    openTimeMs = clock.get().now();
    currentMedia = event;
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public synchronized void onMediaLoadEvent(KeyedMapEvent event) {
    String imgId = event.key;

    if (Strings.isNullOrEmpty(imgId)) {
      Logger.warn(TAG, "Media ID empty");
      return;
    }

    // Loads for a different id, or a repeat load after the first was logged, are dropped.
    if (currentMedia == null || !imgId.equals(currentMedia.value)) {
      return;
    }

    event.values.put("tti_source", currentMedia.name);
    // Opened at clock 1000 and loaded at 1350 gives tti_duration "350".
    event.values.put("tti_duration", Long.toString(clock.get().now() - openTimeMs));

    uploaderProvider.get().logEvent(FlashEvents.FLASH_MEDIA_OPEN_TTI, event.values.build());
    // Clearing it means each open is logged at most once.
    currentMedia = null;
  }
}
