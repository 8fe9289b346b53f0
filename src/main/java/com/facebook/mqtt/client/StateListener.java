/*
 * Declares the single callback through which a client announces changes of its connection state.
 */
package com.facebook.mqtt.client;

/**
 * Told each change of the client's connection state, on the client's thread.
 */
public interface StateListener {

  void onChannelStateChanged(MqttChannelState state);
}
