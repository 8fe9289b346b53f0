/*
 * Hands out blank render events and takes filled ones for delivery to their listeners.
 */
package com.facebook.cameracore.mediapipeline.render;

public interface RenderEventQueue {
    void dispatch(RenderEvent event);

    RenderEvent acquire();
}
