/*
 * Callbacks a video output uses to report that its surface appeared, changed or is being
 * destroyed.
 */
package com.facebook.cameracore.mediapipeline.render;

import android.view.Surface;

/**
 * Receives the surface events of video outputs.
 */
public interface RenderContext {
    void onSurfaceAvailable(VideoOutput output, Surface surface);

    void onSurfaceChanged(VideoOutput output);

    void onSurfaceDestroyed(VideoOutput output);
}
