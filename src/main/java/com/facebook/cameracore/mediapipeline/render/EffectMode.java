/*
 * Three states of effect processing; RenderPipeline restores the pre-CAPTURE state when a capture
 * finishes.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * Whether the effect chain runs on frames: off, on for the preview, or on for a photo capture.
 */
public enum EffectMode {
    DISABLE,
    ENABLE,
    CAPTURE
}
