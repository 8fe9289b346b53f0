package com.facebook.gk.store;

/**
 * Interface to query gate keepers
 */
public interface GatekeeperReader {
}
