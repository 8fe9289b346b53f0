/*
 * Gives callers a bind() point for selecting the draw target; here it binds nothing.
 */
package me.zenrator.sdk.v1.gl.framebuffer;

/**
 * The target that the final image of an effect is drawn into. A plain stand-in: with no GL context
 * there is no framebuffer object to bind.
 */
public class Framebuffer {
    public void bind() {
    }
}
