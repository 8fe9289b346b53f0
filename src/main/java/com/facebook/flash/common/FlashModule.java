package com.facebook.flash.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.net.dns.FlashDnsResolver;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.net.ssl.SslSocketFactoryProvider;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
   * The HTTP client shared by the app's API, upload and download requests: host names resolve
   * through FlashDnsResolver, TLS sockets come from the SSL socket factory over the platform's
   * trust store (so their traffic is counted in the shared pool), and the sandbox's plain HTTP
   * switch applies to every request.
   */
  public static final OkHttpClient provideSharedClient(Injector2 injector) {
    final ConnectivityMonitor session = ConnectivityMonitor.getInstance(injector);
    final ServerConfig serverConfig = FlashServiceNetworkModule.provideServerConfig(injector);
    X509TrustManager trustManager;
    SSLContext sslContext;
    try {
      TrustManagerFactory trustManagerFactory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
      sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, new TrustManager[] {trustManager}, null);
    } catch (GeneralSecurityException e) {
      throw new AssertionError("No system TLS", e);
    }
    return new OkHttpClient.Builder()
        .dns(FlashDnsResolver.getInstance(injector))
        .sslSocketFactory(
            new SslSocketFactoryProvider(injector).createSocketFactory(sslContext.getSocketFactory()),
            trustManager)
        .addInterceptor(new SandboxInterceptor(getSharedPreferences(injector)))
        .addInterceptor(chain -> {
          // The logged-in user's token goes with each request to the API host (in the sandbox
          // when one is set), as the upload executor sends it to the upload host; other hosts
          // get none.
          String token = session.getAuthToken();
          String apiHost =
              NetworkExecutor.appendEnvironmentSuffix(serverConfig.getGraphHostPattern());
          return chain.proceed(token == null || !apiHost.equals(chain.request().url().host())
              ? chain.request()
              : chain.request().newBuilder().header("Authorization", "OAuth " + token).build());
        })
        .build();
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
