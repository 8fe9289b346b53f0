package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: gets each batch of changes.
 */
public interface Omnistore$DeltaReceivedCallback {

  void onDeltaReceived(Delta[] deltas);
}
