/*
 * Registers every binding of FlashModule with the binder. Most types get a provider scoped as a
 * singleton; aliases point further types or qualifiers at an existing binding so that they share
 * its value, and a few values are fixed instances made once while the bindings are registered.
 * ServiceModule and SslModule are required first so that the Context and socket pool the providers
 * depend on can be resolved.
 */
package com.facebook.flash.common;

import android.content.SharedPreferences;

import com.facebook.flash.analytics.FlashLogger;
import com.facebook.flash.app.config.FlashConfig;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.xanalytics.XAnalyticsProvider;
import com.vendor.tracking.sdk.client.api.TrackingClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

final class FlashModuleBindings {

  static void bindModules(ModuleBinder binder) {
    // ServiceModule supplies the application Context.
    binder.require(ServiceModule.class);
    // SslModule supplies the socket pool that the HTTP client's TLS sockets report to.
    binder.require(SslModule.class);

    // Singleton scope keeps one SharedPreferences object for the process, the same one
    // FlashModule.getSharedPreferences hands to the sandbox interceptor.
    binder.bind(SharedPreferences.class)
        .toProvider(new SharedPreferencesProvider())
        .inScope(Singleton.class);

    // A default binding elsewhere may be replaced by this one.
    binder.bind(ObjectMapper.class)
        .toProvider(new ObjectMapperProvider())
        .inScope(Singleton.class);

    // One HTTP client serves every qualifier the app asks for.
    binder.bind(OkHttpClient.class)
        .annotatedWith(HttpClientQualifier.class)
        .toProvider(new SharedClientProvider())
        .inScope(Singleton.class);
    // The four extra qualifiers are keys aimed at the HttpClientQualifier binding, so all of them
    // get its single client with the same DNS, TLS and interceptors; a client with other settings
    // would need its own provider binding.
    binder.bind(OkHttpClient.class)
        .annotatedWith(FriendItem.class)
        .toKey(OkHttpClient.class, HttpClientQualifier.class);
    binder.bind(OkHttpClient.class)
        .annotatedWith(MediaUploadQualifier.class)
        .toKey(OkHttpClient.class, HttpClientQualifier.class);
    binder.bind(OkHttpClient.class)
        .annotatedWith(ConfigQualifier.class)
        .toKey(OkHttpClient.class, HttpClientQualifier.class);
    binder.bind(OkHttpClient.class)
        .annotatedWith(AnalyticsHttpClient.class)
        .toKey(OkHttpClient.class, HttpClientQualifier.class);

    // The session also answers to the narrower session types.
    binder.bind(ConnectivityMonitor.class)
        .toProvider(new ConnectivityMonitorProvider())
        .inScope(Singleton.class);
    // These five types resolve through the ConnectivityMonitor binding, so a change to that
    // provider changes what all of them receive.
    binder.bind(FlashUserSession.class).to(ConnectivityMonitor.class);
    binder.bind(UserSession.class).to(ConnectivityMonitor.class);
    binder.bind(UserInfo.class).to(ConnectivityMonitor.class);
    binder.bind(UserAccount.class).to(ConnectivityMonitor.class);
    binder.bind(SessionManager.class).to(ConnectivityMonitor.class);

    binder.bind(AppSettings.class)
        .toProvider(new AppSettingsProvider())
        .inScope(Singleton.class);
    // FlashSettings, which the upload queue reads, likewise resolves through the AppSettings
    // binding.
    binder.bind(FlashSettings.class).to(AppSettings.class);

    // Unscoped: each screen cancels only its own requests.
    binder.bind(AuthSession.class)
        .toProvider(new AuthSessionProvider());

    binder.bind(Clock.class)
        .toProvider(new ClockProvider())
        .inScope(Singleton.class);

    binder.bind(BuildInfo.class)
        .toProvider(new BuildInfoProvider())
        .inScope(Singleton.class);

    binder.bind(DeviceInfo.class)
        .toProvider(new DeviceInfoProvider())
        .inScope(Singleton.class);

    binder.bind(AppConfig.class)
        .toProvider(new AppConfigProvider())
        .inScope(Singleton.class);

    // No scope here: every lookup builds a new FlashUrls through its provider.
    binder.bind(FlashUrls.class)
        .toProvider(new FlashUrlsProvider());

    // What the MQTT client and the sync store are handed: the process's traffic counts, the
    // configs it keeps, its logger, and no native analytics (the library is not in this build);
    // the stories screen's action logger is a stand-in too.
    binder.bind(NetworkStatistics.class).toInstance(new NetworkStatistics());
    // These instances are created once, when bindModules runs, and the same object is handed out
    // on every lookup.
    binder.bind(MobileConfigFactory.class).toInstance(new MobileConfigFactory());
    binder.bind(FlashConfig.class).toInstance(new FlashConfig());
    // No scope here, so each lookup calls FlashLogger.getInstance anew, passing the provider
    // itself.
    binder.bind(FlashLogger.class)
        .toProvider(new AutoProvider() {
          @Override
          public Object get() {
            return FlashLogger.getInstance(this);
          }
        });
    // The lambda returns null whenever it is called.
    binder.bind(XAnalyticsProvider.class).toInstance(() -> null);
    binder.bind(TrackingClient.class).toInstance(new TrackingClient());
  }
}
