/*
 * Output contract: attach reports the Surface, onReady follows each rendered frame, and clear or
 * release end it.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * A target the pipeline renders frames into. It reports its Surface to the RenderContext given in
 * attach.
 */
public interface VideoOutput {
    /**
     * The output hands its Surface to this context.
     */
    void attach(RenderContext context);

    /** Called after a frame was rendered into this output. */
    void onReady();

    int getWidth();

    int getHeight();

    /** Frames are drawn only into a valid output. */
    boolean isValid();

    /** Detaches from the context without releasing the output. */
    void clear();

    /**
     * Unlike clear, this gives up the output itself.
     */
    void release();
}
