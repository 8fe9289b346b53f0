/*
 * Reports the device's connection type from the active NetworkInfo, subject to a preference
 * override, and pushes availability changes to weakly held listeners. The first addListener
 * registers a NetworkStateReceiver. Each connectivity broadcast then posts a notifier to the
 * executor, which calls notifyListeners, and that call unregisters the receiver when it finds no
 * live listener. Access to the listener set is synchronized on the instance.
 */
package com.facebook.flash.service.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.base.app.AppContext;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * NetworkState checks network condition and notifies the
 * registered listeners if network status has changed.
 */
@Singleton
public class NetworkState {
  /**
   * Listener is notified when network status changes.
   */
  public interface Listener {
    void onNetworkStateChanged(boolean isNetworkAvailable);
  }

  /**
   * Marks an int holding a network type: 1 not connected, 2 Wi-Fi, 3 mobile,
   * 4 mobile while roaming.
   */
  public @interface NetworkType {}

  private final static TelephonyManager telephonyManager =
      (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);

  private final NetworkStateReceiver connectivityReceiver = new NetworkStateReceiver(this);

  private boolean receiverRegistered;

  /**
   * Backed by a WeakHashMap, so a listener that nothing else references can disappear after
   * garbage collection. Callers must hold their own reference to keep receiving calls.
   */
  private final Set<Listener> listeners =
      Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

  @BackgroundExecutor
  final ExecutorService executor;

  /**
   * Reached from NetworkStateNotifier on the executor, and availability is queried again for each
   * listener. If no live listener is found, the receiver is unregistered until addListener
   * registers it again.
   */
  final synchronized void notifyListeners() {
    boolean hasListeners = false;
    for (Listener listener : listeners) {
      if (listener != null) {
        hasListeners = true;
        listener.onNetworkStateChanged(isNetworkAvailable());
      }
    }
    if (!hasListeners && receiverRegistered) {
      AppContext.get().unregisterReceiver(connectivityReceiver);
      receiverRegistered = false;
    }
  }

  public synchronized final void addListener(Listener listener) {
    if (listeners.isEmpty()) {
      connectivityReceiver.register(AppContext.get());
      receiverRegistered = true;
    }
    listeners.add(listener);
  }

  /**
   * An override of 0 defers to the live type, 2 forces true, and any other forced value forces
   * false. For example, forced 3 on Wi-Fi returns false.
   */
  public static boolean isWifi() {
    return forceNetworkType == 0 && getNetworkType() == 2
        || forceNetworkType == 2;
  }

  /**
   * Forced 1 reports offline, but no override can report online: forced 2 on a disconnected device
   * still returns false.
   */
  public static boolean isNetworkAvailable() {
    return forceNetworkType != 1 && getNetworkType() != 1;
  }

  public static boolean isNetworkConnected() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) AppContext.get()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
  }

  @NetworkType
  public static int getNetworkType() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) AppContext.get()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

    if (activeNetInfo == null || !activeNetInfo.isConnected()) {
      return 1;
    }

    int type = activeNetInfo.getType();
    if (type == ConnectivityManager.TYPE_WIFI) {
      return 2;
    }
    return isRoaming(activeNetInfo) ? 4 : 3;
  }

  /**
   * Leans toward roaming: either platform flag, or a missing SIM operator or SIM country, counts
   * as roaming. CDMA phones then report not roaming. Other phones compare the serving network's
   * country and operator with the SIM's, and any mismatch means roaming.
   */
  private static boolean isRoaming(NetworkInfo info) {
    if (info.isRoaming() || telephonyManager.isNetworkRoaming()) {
      return true;
    }

    String simOperator = telephonyManager.getSimOperator();
    if (TextUtils.isEmpty(simOperator)) {
      return true;
    }

    String simISO = telephonyManager.getSimCountryIso();
    if (TextUtils.isEmpty(simISO)) {
      return true;
    }

    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
      return false;
    }

    return !TextUtils.equals(telephonyManager.getNetworkCountryIso(), simISO)
        || !TextUtils.equals(telephonyManager.getNetworkOperator(), simOperator);
  }

  private final static PrefKey forceNetworkTypeSetting =
      (PrefKey) PrefKeys.BASE.extend("force_network_type");

  // 0 means no network type is forced.
  public static int getForceNetworkType() {
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    return sharedPreferences.getInt(forceNetworkTypeSetting.getKey(), 0);
  }

  /**
   * Read once at class initialisation, so later preference changes are not seen. It must stay
   * below forceNetworkTypeSetting because static fields initialise in source order.
   */
  private static int forceNetworkType = getForceNetworkType();

  private static volatile NetworkState instance;

  /**
   * Double-checked creation on the volatile field. If ScopeGuard.enter returns null, nothing is
   * built and the current value, possibly null, is returned.
   */
  public static final NetworkState getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (NetworkState.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new NetworkState(FlashServiceNetworkModule.provideExecutorService(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  public NetworkState(@BackgroundExecutor ExecutorService executor) {
    this.executor = executor;
  }
}
