/*
 * Allows at most one acquisition per key within a four-hour window, measured from that key's last
 * successful acquisition.
 */
package com.facebook.mobileconfig.inject;

import com.facebook.common.time.Clock;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Rate limits per key.
 */
public final class KeyedRateLimiter<T> {
  private final Clock clock;
  // four hours
  private final long intervalMs = 4 * 60 * 60 * 1000;

  private final Map<T, Long> lastSeen;

  public KeyedRateLimiter(Clock clock) {
    this.clock = clock;
    this.lastSeen = Collections.synchronizedMap(new HashMap<T, Long>());
  }

  public boolean tryAcquire(T key) {
    long now = clock.now();
    Long prevTime = this.lastSeen.get(key);
    // The boundary is inclusive, and the comparison treats clock.now() as milliseconds. After a
    // success at 1000, a call at 14,401,000 is refused, while one at 14,401,001 succeeds and
    // records its own time.
    if (prevTime != null && now - prevTime <= intervalMs) {
      return false;
    }
    this.lastSeen.put(key, clock.now());
    return true;
  }

  public void reset() {
    lastSeen.clear();
  }
}
