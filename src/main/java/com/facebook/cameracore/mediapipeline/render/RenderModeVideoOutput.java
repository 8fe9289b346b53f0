/*
 * Video output that also reports the RenderMode it should be drawn with.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.videocodec.effects.common.RenderMode;

/**
 * An output that is drawn with its own render mode.
 */
public interface RenderModeVideoOutput extends VideoOutput {
    RenderMode getRenderMode();
}
