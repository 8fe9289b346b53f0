/*
 * Running totals for a timed stage: recordSample adds to the total and the count. Example: samples
 * of 10 and 30 ms give 40 ms over 2 samples.
 */
package com.facebook.cameracore.settings;

import java.util.Map;

public final class TimingStats {
  public boolean enabled = false;
  public long totalDurationMs = 0L;
  public long sampleCount = 0L;
  public Map<String, String> parameters = null;

  public final void recordSample(long durationMs) {
    this.totalDurationMs += durationMs;
    this.sampleCount++;
  }
}
