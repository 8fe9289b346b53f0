package com.facebook.gk.store;

import com.facebook.proguard.annotations.DoNotStrip;

/**
 * Interface to write to the gatekeeper store.
 */
@DoNotStrip
public interface GatekeeperWriter {
  /** Sets gatekeeper index; readers see it after commit, from a newly read store. */
  void set(int index, boolean value);

  /** Stores the set values; false when they could not be written. */
  boolean commit();
}
