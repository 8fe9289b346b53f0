/*
 * Exposes a single yes-or-no check of whether something can be used now.
 */
package com.facebook.cameracore.mediapipeline.render;

public interface Availability {
    boolean isAvailable();
}
