/*
 * Provides the bound HttpClient by delegating to FlashAppModule.createHttpClient, so each get()
 * yields a new DefaultHttpClient.
 */
package com.facebook.flash.app.http;

import com.facebook.http.config.HttpClient;
import com.facebook.inject.AutoProvider;

final public class HttpClientProvider extends AutoProvider {
  @Override
  public Object get() {
    return createHttpClient();
  }

  private static HttpClient createHttpClient() {
    return FlashAppModule.createHttpClient();
  }
}
