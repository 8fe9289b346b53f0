package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: the store's options. With connect
 * message subscriptions on, the store sends its subscriptions again on every connect. The
 * debouncing and shared queue options are kept but change nothing in this replacement.
 */
public final class OmnistoreSettings {
  boolean enableConnectMessageSubscriptions;
  boolean enableOnConnectDebouncing;
  boolean enableSharedQueueSubscriptions;

  public OmnistoreSettings setEnableConnectMessageSubscriptions(boolean enable) {
    enableConnectMessageSubscriptions = enable;
    return this;
  }

  public OmnistoreSettings setEnableOnConnectDebouncing(boolean enable) {
    enableOnConnectDebouncing = enable;
    return this;
  }

  public OmnistoreSettings setEnableSharedQueueSubscriptions(boolean enable) {
    enableSharedQueueSubscriptions = enable;
    return this;
  }
}
