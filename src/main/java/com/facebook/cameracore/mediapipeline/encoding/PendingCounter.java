/*
 * Unsynchronized countdown. decrement returns the new value, so the caller that sees zero knows it
 * came last.
 */
package com.facebook.cameracore.mediapipeline.encoding;

final class PendingCounter {
    private int count;

    PendingCounter(final int count) {
        this.count = count;
    }

    final int getCount() {
        return count;
    }

    final int decrement() {
        return --count;
    }
}
