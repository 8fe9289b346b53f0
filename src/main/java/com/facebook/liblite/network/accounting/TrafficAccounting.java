package com.facebook.liblite.network.accounting;

/**
 * Counts network bytes.
 */
public interface TrafficAccounting {

  /**
   * @param bytes how many bytes
   * @param kind the kind of connection
   * @param direction 0 for received, 1 for sent
   * @param category what the traffic is for
   */
  void addBytes(int bytes, int kind, int direction, int category);
}
