package com.facebook.videocodec.effects.core.pipeline;

/**
 * A plain stand-in for the outside pixel layouts of read-back frames.
 */
public enum PixelFormat {
    BGRA,
    LUM
}
