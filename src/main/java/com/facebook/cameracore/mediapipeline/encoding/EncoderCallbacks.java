package com.facebook.cameracore.mediapipeline.encoding;

/**
 * Hooks a session encoder calls around encoded frames; every hook is optional.
 */
public interface EncoderCallbacks {
}
