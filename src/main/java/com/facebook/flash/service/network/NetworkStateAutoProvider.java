/*
 * Builds a new NetworkState on each get, using the executor from FlashServiceNetworkModule.
 */
package com.facebook.flash.service.network;

import com.facebook.inject.AutoProvider;

public class NetworkStateAutoProvider extends AutoProvider<NetworkState> {
  @Override
  public NetworkState get() { return new NetworkState(FlashServiceNetworkModule.provideExecutorService(this)); };
}
