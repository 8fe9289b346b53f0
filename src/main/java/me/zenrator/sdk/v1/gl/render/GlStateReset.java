/*
 * Holds one static method, reset(), with an empty body; the private constructor blocks instances.
 */
package me.zenrator.sdk.v1.gl.render;

/**
 * A plain stand-in for putting the GL blend, depth and cull state back to its defaults after a
 * shape is drawn: no GL context exists here.
 */
public final class GlStateReset {
    private GlStateReset() {
    }

    public static void reset() {
    }
}
