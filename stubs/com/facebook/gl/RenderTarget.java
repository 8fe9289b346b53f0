package com.facebook.gl;

/**
 * A plain stand-in for the outside render target: a framebuffer and the texture it renders to.
 */
public class RenderTarget {
    public final Framebuffer framebuffer;
    public final Texture texture;

    public RenderTarget(int width, int height) {
        this.framebuffer = new Framebuffer(width, height);
        this.texture = framebuffer.texture;
    }

    public void release() {
        framebuffer.release();
    }
}
