/*
 * A single-method time source; RealtimeClock is the device-backed implementation.
 */
package com.facebook.rti.common.time;

/**
 * A monotonic clock in milliseconds, for timing keepalives, timeouts and activity. Its values
 * only make sense compared with each other.
 */
public interface Clock {

  long now();
}
