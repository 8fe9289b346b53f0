/*
 * Synchronized so the state and its start time always change together; the initial DISCONNECTED
 * state is timed from construction.
 */
package com.facebook.rti.mqtt.common.status;

import com.facebook.rti.common.time.Clock;

/**
 * Remembers the client's connection state and since when it has been in it.
 */
public final class StateTracker {
  private final Clock clock;
  private String state = "DISCONNECTED";
  private long since;

  public StateTracker(Clock clock) {
    this.clock = clock;
    this.since = clock.now();
  }

  public synchronized void onStateChanged(String newState) {
    state = newState;
    since = clock.now();
  }

  public synchronized String getState() {
    return state;
  }

  /**
   * Milliseconds spent in the current state.
   */
  public synchronized long getTimeInState() {
    // For example, entering a state at 5000 ms and reading at 8000 ms gives 3000.
    return clock.now() - since;
  }
}
