/*
 * Analytics injection module whose configure hands the bindings to AnalyticsBindings, while the
 * static getters fetch each dependency that FlashAnalyticsCore.create needs. Every getter uses the
 * same switch: when BindingFlags.enabled is set, it reads the value from the static BindingLookup
 * table by key and casts it; otherwise it asks the injector for the class directly.
 */
package com.facebook.flash.app.analytics;

import android.content.Context;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.UserInfo;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.tigon.oktigon.OkTigonServiceHolder;

public class AnalyticsModule extends ModuleBase {
  @Override
  protected void configure() {
    AnalyticsBindings.configure(getBinder());
  }

  public static final ServerConfig getConfig(Injector2 injector) {
    // The cast relies on the SERVER_CONFIG entry holding a ServerConfig; any other type fails here
    // with ClassCastException rather than inside the lookup.
    return BindingFlags.enabled ?
        (ServerConfig)
            BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector) :
        injector.getInstance(ServerConfig.class)
    ;
  }

  /**
   * The core passes this holder to the analytics library as its Tigon upload transport.
   */
  public static final OkTigonServiceHolder getServiceHolder(Injector2 injector) {
    return BindingFlags.enabled ?
        (OkTigonServiceHolder)
            BindingLookup.lookup(BindingKeys.OK_TIGON_SERVICE_HOLDER, injector) :
        injector.getInstance(OkTigonServiceHolder.class)
    ;
  }

  public static final UserInfo getUserInfo(Injector2 injector) {
    return BindingFlags.enabled ?
        (UserInfo)
            BindingLookup.lookup(BindingKeys.USER_INFO, injector) :
        injector.getInstance(UserInfo.class)
    ;
  }

  /**
   * The core uses the ConnectivityMonitor for the network type.
   */
  public static final ConnectivityMonitor getConnectivityMonitor(Injector2 injector) {
    return BindingFlags.enabled ?
        (ConnectivityMonitor)
            BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, injector) :
        injector.getInstance(ConnectivityMonitor.class)
    ;
  }

  /**
   * The core uses this Context to read the app id resource and to create its private storage
   * directory.
   */
  public static final Context getContext(Injector2 injector) {
    return BindingFlags.enabled ?
        (Context)
            BindingLookup.lookup(BindingKeys.CONTEXT, injector) :
        injector.getInstance(Context.class)
    ;
  }
}
