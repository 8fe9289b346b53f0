/*
 * A no-argument notification; implementations learn only that the preview output has begun.
 */
package com.facebook.optic;

/**
 * Told when the first frame of a started preview arrives.
 */
public interface PreviewStartedListener {
    void onPreviewStarted();
}
