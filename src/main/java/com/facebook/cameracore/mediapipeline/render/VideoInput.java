/*
 * Contract for a frame source that the pipeline queries on every frame. attach comes first and
 * pause or release stop delivery, after which attach may start it again. The size getters come in
 * two pairs: input size is the frame as it arrives and width and height are after rotation, so a
 * 1280x720 input at 90 degrees renders as 720x1280. getShaderConfig and getScaleType tell the
 * pipeline how to draw and fit the frames.
 */
package com.facebook.cameracore.mediapipeline.render;

import android.graphics.SurfaceTexture;

import com.facebook.cameracore.api.CaptureListener;

/**
 * A source of frames for the render pipeline. The pipeline attaches it to its input texture on the
 * GL thread and reads its size, rotation and texture transform for every frame.
 */
public interface VideoInput {
    /**
     * Binds the input to the pipeline; the SurfaceTexture receives camera frames, and the binder
     * lets the input supply its own texture instead.
     */
    void attach(SurfaceTexture surfaceTexture, InputBinder binder);

    /** Stops delivering frames; attach starts them again. */
    void pause();

    /** Stops delivering frames and drops what the input holds. */
    void release();

    /**
     * Writes the current texture transform into the caller's array instead of returning a new one.
     */
    void getTransformMatrix(float[] matrix);

    /** Width of the frames as rendered, after rotation. */
    int getWidth();

    /** Height of the frames as rendered, after rotation. */
    int getHeight();

    /** Width of the frames as they arrive, before rotation. */
    int getInputWidth();

    /** Height of the frames as they arrive, before rotation. */
    int getInputHeight();

    /** Rotation of the frames in degrees. */
    int getRotation();

    /** One of the SourceType constants. */
    int getSourceType();

    /** True when frames are drawn straight from the camera texture. */
    boolean isDirectRender();

    /**
     * The vertex and fragment resources passed on to Renderer.renderEffects.
     */
    ShaderConfig getShaderConfig();

    /**
     * CROP or FIT for fitting these frames to an output of another shape.
     */
    ScaleType getScaleType();

    /** Told when a photo is taken from this input's camera and when the capture ends. */
    CaptureListener getCaptureController();
}
