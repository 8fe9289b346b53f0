package com.facebook.videocodec.effects.common;

/**
 * A plain stand-in for the outside render mode of the effects renderer.
 */
public enum RenderMode {
    DEFAULT
}
