/*
 * Runnable posted to the executor that calls notifyListeners on the receiver's NetworkState, away
 * from the broadcast thread.
 */
package com.facebook.flash.service.network;

final class NetworkStateNotifier implements Runnable {
  final NetworkStateReceiver receiver;

  public NetworkStateNotifier(NetworkStateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public final void run() {
    receiver.state.notifyListeners();
  }
}
