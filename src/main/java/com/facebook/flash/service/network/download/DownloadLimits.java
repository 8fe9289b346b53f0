/*
 * Clamps the download retry and timeout settings into fixed ranges when the object is built; the
 * fields are final, so the limits cannot change afterwards.
 */
package com.facebook.flash.service.network.download;

final class DownloadLimits {
  public final int timeoutMillis;
  public final int maxAttempts;
  public final int maxDelayMillis;

  public DownloadLimits(int maxAttempts, int timeoutMillis) {
    final int maxAttemptsLimit = 500;
    final int maxTimeoutMillisLimit = 5000;
    final int minTimeoutMillisLimit = 1;

    // Attempts are held in 0..500, so a negative request becomes 0 and 900 becomes 500.
    this.maxAttempts = Math.max(Math.min(maxAttempts, maxAttemptsLimit), 0);
    this.timeoutMillis = Math.max(Math.min(timeoutMillis, maxTimeoutMillisLimit),
        minTimeoutMillisLimit);
    // Does not depend on the arguments: min(5000, 5000) raised to at least 1 always yields 5000.
    this.maxDelayMillis = Math.max(
        Math.min(5000, maxTimeoutMillisLimit), minTimeoutMillisLimit);
  }
}
