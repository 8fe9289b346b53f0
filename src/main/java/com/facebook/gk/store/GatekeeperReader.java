package com.facebook.gk.store;

import com.facebook.common.util.TriState;

/**
 * Interface to query gate keepers
 */
public interface GatekeeperReader {
  /** The state of gatekeeper index as read from the store; UNSET when none is stored. */
  TriState get(int index);
}
