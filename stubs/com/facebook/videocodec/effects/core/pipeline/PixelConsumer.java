package com.facebook.videocodec.effects.core.pipeline;

import com.facebook.cameracore.api.FrameData;

/**
 * A plain stand-in for the outside consumer of read-back pixels.
 */
public interface PixelConsumer {
    void attach(PixelReader reader);

    boolean isActive();

    void onPixels(FrameData frame, int width, int height);
}
