/*
 * Creates a NetworkStatisticsMethod by passing FlashNetworkSocketModule's factory method the
 * executor looked up through this provider under the NetworkExecutor qualifier.
 */
package com.facebook.flash.app.network;

import com.facebook.inject.AbstractProvider;
import com.facebook.network.stats.methods.NetworkStatisticsMethod;

public class NetworkStatisticsMethodAutoProvider extends AbstractProvider<NetworkStatisticsMethod> {

  @Override
  public NetworkStatisticsMethod get() {
    return FlashNetworkSocketModule.createNetworkStatisticsMethod(
        FlashNetworkSocketModule.provideExecutorService(this));
  }
}
