/*
 * Builds a new NetworkExecutor on each get call, taking the response checker, HTTP client, JSON
 * mapper, server config, background executor and context from FlashServiceNetworkModule, with this
 * provider as the injector.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class NetworkExecutorAutoProvider extends AutoProvider<NetworkExecutor> {
  @Override
  public NetworkExecutor get() {
    return  new  NetworkExecutor(
            FlashServiceNetworkModule.provideApiResponseChecker(this),
            FlashServiceNetworkModule.provideHttpClient(this),
            FlashServiceNetworkModule.provideObjectMapper(this),
            FlashServiceNetworkModule.provideServerConfig(this),
            FlashServiceNetworkModule.provideExecutorService(this),
            FlashServiceNetworkModule.provideContext(this));
  }
}
