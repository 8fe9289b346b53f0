/*
 * Keeps every attached ConnectivityBanner in step with the connection state. The state arrives as
 * sticky ConnectionStateEvents from EventBus and as NetworkState callbacks. Both paths go through
 * the synchronized updateState. It turns the disconnected states into airplane mode or plain
 * disconnected, pushes the state to each banner and shows the banners. On connected it schedules a
 * hide two seconds later. Banners are held through weak keys, so discarded views drop out of the
 * set without an explicit remove. Visibility changes run on the injected main-thread executor.
 */
package com.facebook.flash.app.view.banner;

import android.view.View;

import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.events.ConnectionStateEvent;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.Collections;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class ConnectivityBannerManager implements NetworkState.Listener {

  private static final String TAG =  ConnectivityBannerManager.class.getSimpleName();

  private volatile static ConnectivityBannerManager instance;

  private final NetworkState networkState;
  private final @MainThread ExecutorService executor;

  /**
   * The set is backed by a WeakHashMap, so a banner that nothing else references is removed on
   * garbage collection.
   */
  final Set<ConnectivityBanner> banners = Collections.newSetFromMap(
      new WeakHashMap<ConnectivityBanner, Boolean>());
  // 0 connected, 1 connecting, 2 disconnected, 3 airplane mode
  private int state = 2;

  /**
   * This is the pending hide after a connected update. Each update cancels and clears it, so only
   * the latest connected state can hide the banners.
   */
  Timer timer;

  public static final ConnectivityBannerManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (ConnectivityBannerManager.class) {
        // When enter returns null, the current instance is returned as is. Otherwise the manager
        // is built from the application injector, and the finally block exits the guard even if
        // construction throws.
        ScopeGuard s = ScopeGuard.enter(instance, injector);

        if (s == null) {
          return instance;
        }

        try {
          Injector appInjector = injector.getApplicationInjector();
          instance = new ConnectivityBannerManager(
              ViewModule.provideNetworkState(appInjector),
              ViewModule.provideExecutorService(appInjector));
        } finally {
          s.exit();
        }
      }
    }

    return instance;
  }

   public ConnectivityBannerManager(final NetworkState networkState,
                                    @MainThread final ExecutorService executor) {
     this.networkState = networkState;
     this.executor = executor;
   }

  public final void addBanner(final ConnectivityBanner banner) {
    // Listeners are registered only once, by the first banner added while not yet registered.
    if (!EventBus.getDefault().isRegistered(this)) {
      networkState.addListener(this);
      EventBus.getDefault().register(this);
    }

    synchronized (this) {
      banners.add(banner);
    }

    // A forced update with the current state gives a newly added banner its color, text and
    // visibility at once.
    updateState(state, true);
  }

  public final synchronized void refresh() {
    updateState(state, true);
  }

  private synchronized void updateState(final int newState, final boolean force) {
    // With force false, an unchanged state is ignored. For example, a second event with state 0
    // returns here, while refresh and addBanner always repaint.
    if (state == newState && !force) {
      // No change in state.
      return;
    }

    // Disconnected states are refined by whether airplane mode is on.
    state = newState;
    // An incoming 2 or 3 is resolved again from the current airplane-mode setting, so a 3 becomes
    // 2 when airplane mode is off.
    if (state == 3 || state == 2) {
      state = ConnectionStateEvent.isAirplaneModeOn() ?
          3 : 2;
    }

    // Cancelling here stops an earlier connected timer from hiding banners that now show a newer
    // state.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    for (ConnectivityBanner banner : banners) {
      banner.setState(state);
    }
    // Every update makes the banners visible. Only state 0 hides them again, 2000 ms later, from
    // the Timer thread through the executor.
    setBannersVisibility(View.VISIBLE);
    if (state == 0) {
      timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public final void run() {
          setBannersVisibility(View.GONE);
          timer = null;
        }
      }, 2000L);
    }
  }

  /**
   * sticky=true delivers the last posted event at registration, so the first banner added gets the
   * current channel state. BACKGROUND delivers off the main thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
  public void onMqttChannelEvent(ConnectionStateEvent event) {
    Integer.valueOf(event.state);

    updateState(event.state, false);
  }

  @Override
  public final void onNetworkStateChanged(final boolean connected) {
    // Only the change from connected to offline is handled here, and it maps to 2. Every other
    // change arrives as a ConnectionStateEvent.
    if (state == 0 && !connected) {
      updateState(2, false);
    }
  }

  private void setBannersVisibility(final int visibility) {
    // The work is posted to the executor marked @MainThread, because view visibility is changed on
    // the UI thread.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        for (ConnectivityBanner banner : banners) {
          banner.setVisibility(visibility);
        }
      }
    });
  }
}
