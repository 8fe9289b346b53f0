/*
 * Sets up the HTTP-side injection. It installs the six modules the network stack relies on, then
 * binds the config override, the HttpClient, the client-id string and an OkHttpClient alias, each
 * to a provider or key from this package.
 */
package com.facebook.flash.app.http;

import okhttp3.OkHttpClient;

import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.http.config.HttpClient;
import com.facebook.http.config.HttpConfigOverride;
import com.facebook.http.module.HttpClientId;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.tigon.oktigon.OkTigonClient;
import com.facebook.tigon.oktigon.OkTigonModule;

final class FlashAppBindings {
  static void configure(ModuleBinder binder) {
    binder.install(AppModule.class);
    binder.install(FlashModule.class);
    binder.install(FlashServiceNetworkModule.class);
    binder.install(HttpModule.class);
    binder.install(ServiceModule.class);
    binder.install(OkTigonModule.class);
    // NullProvider returns null, so anything that injects HttpConfigOverride receives null and
    // must handle it.
    binder.bind(HttpConfigOverride.class)
        .toProvider(new NullProvider());

    binder.bind(HttpClient.class)
        .toProvider(new HttpClientProvider());

    // The HttpClientId annotation keeps this binding apart from other String bindings;
    // ClientIdProvider derives its value from the ServerConfig storage.
    binder.bind(String.class)
        .annotatedWith(HttpClientId.class)
        .toProvider(new ClientIdProvider());

    // Requests for OkHttpClient tagged OkTigonClient are redirected to the OkHttpClient instance bound under
    // HttpClientQualifier, so both keys share one binding.
    binder.bind(OkHttpClient.class)
        .annotatedWith(OkTigonClient.class)
        .toKey(OkHttpClient.class, HttpClientQualifier.class);
  }
}
