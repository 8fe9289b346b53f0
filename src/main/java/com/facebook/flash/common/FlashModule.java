package com.facebook.flash.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's common bindings: the session, settings, request runner, clock and build info, and
 * the shared SharedPreferences, ObjectMapper, EventBus and HTTP client.
 *
 * The provide methods build a binding's value; the get methods look a binding up.
 */
public class FlashModule extends ModuleBase {
  @Override
  protected void configure() {
    FlashModuleBindings.bindModules(getBinder());
  }

  /**
   * The app's default SharedPreferences; every setting of the app lives there.
   */
  public static final SharedPreferences provideSharedPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
  }

  /**
   * Server responses may carry fields the app does not read.
   */
  public static final ObjectMapper provideObjectMapper(Injector2 injector) {
    return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  /**
   * The HTTP client shared by the app's API, upload and download requests.
   */
  public static final OkHttpClient provideSharedClient(Injector2 injector) {
    return new OkHttpClient();
  }

  /**
   * The default bus, on which the app's events are posted.
   */
  public static final EventBus provideMainBus(Injector2 injector) {
    return EventBus.getDefault();
  }

  /**
   * A bus of its own, apart from the default one.
   */
  public static final EventBus provideSecondaryBus(Injector2 injector) {
    return BusFactory.create(injector);
  }

  public static final Context getContext(Injector2 injector) {
    return BindingFlags.enabled
        ? (Context) BindingLookup.get(BindingKeys.CONTEXT, injector)
        : injector.getInstance(Context.class);
  }

  public static final SharedPreferences getSharedPreferences(Injector2 injector) {
    return BindingFlags.enabled
        ? (SharedPreferences) BindingLookup.get(BindingKeys.SHARED_PREFERENCES, injector)
        : injector.getInstance(SharedPreferences.class);
  }

  public static final ConnectivityMonitor getConnectivityMonitor(Injector2 injector) {
    return BindingFlags.enabled
        ? (ConnectivityMonitor) BindingLookup.get(BindingKeys.CONNECTIVITY_MONITOR, injector)
        : injector.getInstance(ConnectivityMonitor.class);
  }
}
