package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: the link to the server that the app's
 * MQTT code provides and hands to OmnistoreXAnalyticsOpener.open. The store sends its payloads
 * through it, and registers the Receiver that gets the server's payloads and connect notices.
 */
public interface OmnistoreMqtt {

  void sendPayload(byte[] payload);

  void setReceiver(Receiver receiver);

  interface Receiver {

    void onConnected();

    void onPayloadReceived(byte[] payload);
  }
}
