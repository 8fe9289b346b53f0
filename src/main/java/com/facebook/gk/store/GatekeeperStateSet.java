package com.facebook.gk.store;

import com.facebook.common.util.TriState;

public final class GatekeeperStateSet {

  /**
   * All three arrays are the same length, the count passed at construction.
   */
  private final TriState[] pendingStates;
  private final TriState[] readStates;
  private final TriState[] writeStates;

  /**
   * A negative count throws NegativeArraySizeException; zero gives empty arrays.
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

  /** Takes the stored states as the read states. */
  public synchronized void load(TriState[] stored) {
    System.arraycopy(stored, 0, readStates, 0, Math.min(stored.length, readStates.length));
    System.arraycopy(stored, 0, writeStates, 0, Math.min(stored.length, writeStates.length));
  }

  public synchronized TriState get(int index) {
    return readStates[index];
  }

  public synchronized void set(int index, TriState state) {
    pendingStates[index] = state;
  }

  /**
   * Moves the pending states into the write states and returns a copy of them, the full set to
   * store. The read states stay as loaded.
   */
  public synchronized TriState[] commit() {
    for (int i = 0; i < pendingStates.length; i++) {
      if (pendingStates[i] != TriState.UNSET) {
        writeStates[i] = pendingStates[i];
        pendingStates[i] = TriState.UNSET;
      }
    }
    return writeStates.clone();
  }
}
