/*
 * Provides the HttpClientId string by formatting the ServerConfig fetched with this provider
 * acting as the injector.
 */
package com.facebook.flash.app.http;

import com.facebook.inject.AutoProvider;

final public class ClientIdProvider extends AutoProvider {
  @Override
  public Object get() {
    return buildClientId();
  }

  private String buildClientId() {
    return FlashAppModule.formatClientId(FlashAppModule.getConfig(this));
  }
}
