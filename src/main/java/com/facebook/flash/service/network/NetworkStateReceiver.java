/*
 * Queues a NetworkStateNotifier on the state's executor for each connectivity broadcast, keeping
 * listener calls off the receiving thread.
 */
package com.facebook.flash.service.network;

final class NetworkStateReceiver extends ConnectivityReceiver {
  final NetworkState state;

  public NetworkStateReceiver(NetworkState state) {
    this.state = state;
  }

  @Override
  protected final void onConnectivityChanged() {
    state.executor.execute(new NetworkStateNotifier(this));
  }
}
