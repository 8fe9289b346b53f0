/*
 * Keeps three parallel TriState arrays of the same length, for read, write and pending states.
 */
package com.facebook.gk.store;

import com.facebook.common.util.TriState;

public final class GatekeeperStateSet {

  private final TriState[] pendingStates;
  private final TriState[] readStates;
  private final TriState[] writeStates;

  /**
   * A count of zero gives empty arrays, and a negative count throws NegativeArraySizeException.
   */
  public GatekeeperStateSet(int count) {
    this.readStates = createStateArray(count);
    this.writeStates = createStateArray(count);
    this.pendingStates = createStateArray(count);
  }

  // Every entry starts as TriState.UNSET
  private static TriState[] createStateArray(int count) {
    TriState[] arr = new TriState[count];
    for (int i = 0; i < count; ++i) {
      arr[i] = TriState.UNSET;
    }
    return arr;
  }
}
