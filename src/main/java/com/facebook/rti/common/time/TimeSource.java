/*
 * The class is neither final nor static, so a subclass can replace the wall-clock reads.
 */
package com.facebook.rti.common.time;

/**
 * Wall clock time in milliseconds since the epoch, for the times a connection reports (last
 * connect, last disconnect).
 */
public class TimeSource {

  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
