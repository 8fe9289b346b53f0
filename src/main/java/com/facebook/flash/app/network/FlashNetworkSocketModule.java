/*
 * Wires up the network-statistics dependency. configure() hands the binder to the generated
 * bindings class, and the provide methods look instances up in an injector.
 * createNetworkStatisticsMethod builds the singleton around the executor bound under the
 * NetworkExecutor qualifier.
 */
package com.facebook.flash.app.network;

import com.facebook.flash.app.annotations.NetworkExecutor;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.Injector2;
import com.facebook.network.stats.methods.NetworkStatisticsMethod;

import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

public class FlashNetworkSocketModule extends AbstractModule {

  @Override
  protected final void configure() {
    FlashNetworkSocketModuleBindings.bind(getBinder());
  }

  /**
   * Looks the executor up by type together with the NetworkExecutor qualifier.
   */
  public static ExecutorService provideExecutorService(Injector2 bundle) {
    return bundle.getInstance(
        ExecutorService.class,
        NetworkExecutor.class);
  }

  public static NetworkStatisticsMethod provideNetworkStatisticsMethod(Injector2 bundle) {
    return bundle.getInstance(
        NetworkStatisticsMethod.class);
  }

  @Singleton
  static NetworkStatisticsMethod createNetworkStatisticsMethod(
      @NetworkExecutor ExecutorService executor) {
    return new NetworkStatisticsMethod(executor);
  }
}
