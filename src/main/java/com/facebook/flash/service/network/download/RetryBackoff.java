/*
 * Tracks retry attempts and delays: the delay starts at timeoutMillis and doubles on each
 * nextDelay call, up to maxDelayMillis.
 */
package com.facebook.flash.service.network.download;

final class RetryBackoff {
    private int attempts;
    private int delay;
    private final DownloadLimits policy;

    public RetryBackoff(DownloadLimits downloadLimits) {
        this.policy = downloadLimits;
        this.reset();
    }

    public final boolean canRetry() {
        int n = this.attempts;
        this.attempts = n + 1;
        // The count rises even when the answer is false; with maxAttempts 3, only the first three
        // calls return true.
        if (n >= this.policy.maxAttempts) return false;
        return true;
    }

    public final int nextDelay() {
        int n = this.delay;
        this.delay = Math.min(this.delay << 1, this.policy.maxDelayMillis);
        return n;
    }

    private void reset() {
        this.attempts = 0;
        this.delay = this.policy.timeoutMillis;
    }
}
