/*
 * Holds one static method, cleanup(), with an empty body; the private constructor blocks
 * instances.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * A plain stand-in for the GL clean-up after a shape is drawn (unbinding buffers and textures):
 * no GL context exists here, so nothing is bound.
 */
public final class GlCleanup {
    private GlCleanup() {
    }

    public static void cleanup() {
    }
}
