/*
 * HTTP injection module whose configure hands the bindings to FlashAppBindings. Its static helpers
 * back the providers, and getConfig switches between the BindingLookup table and the injector
 * depending on BindingFlags.enabled.
 */
package com.facebook.flash.app.http;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.http.config.HttpClient;
import com.facebook.http.module.HttpClientId;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.base.app.AppContext;

public class FlashAppModule extends ModuleBase {
  @Override
  protected void configure() {
    FlashAppBindings.configure(getBinder());
  }

  /**
   * Takes no injector and returns a new DefaultHttpClient on each call, which is the same path
   * HttpClientProvider uses.
   */
  public static final HttpClient getHttpClient() {
    return createHttpClient();
  }

  public static final String getClientId(Injector2 injector) {
    return formatClientId(getConfig(injector));
  }

  public static final ServerConfig getConfig(Injector2 injector) {
    return BindingFlags.enabled ?
        (ServerConfig)
            BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector) :
        injector.getInstance(ServerConfig.class)
    ;
  }

  static HttpClient createHttpClient() {
    return new DefaultHttpClient();
  }

  @HttpClientId
  static String formatClientId(ServerConfig serverConfig) {
    // The client id is the string form of the storage that ServerConfig creates for the context
    // returned by AppContext.get().
    return serverConfig.createStorage(AppContext.get()).toString();
  }
}
