/*
 * Holds an off-screen target's size, depth flag, clear color and output texture, and tracks in one
 * static field which target is bound. setupGl gives the texture the target's width and height, and
 * releaseGl releases it. The texture reports size 0 until setupGl has run.
 */
package me.zenrator.sdk.v1.render.target;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.texture.Texture;

/**
 * An off-screen target: a texture that passes draw into. The GL framebuffer behind it is a plain
 * stand-in: binding only records which target is current, and no pixels are drawn.
 */
public class RenderTexture {
    /**
     * Shared by every target, so at most one is bound at a time. Binding another target replaces
     * it.
     */
    private static RenderTexture sBound;

    protected final int mWidth;
    protected final int mHeight;
    private final boolean mHasDepth;
    /**
     * Created with the target and never replaced, so getTexture returns the same object before
     * setup, after release and across renders.
     */
    private final Texture mTexture = new Texture(false, false);
    private final float[] mClearColor = new float[4];

    /**
     * @param hasDepth Whether the target has a depth buffer, for passes that test depth
     */
    public RenderTexture(RenderConfig config, int width, int height, boolean hasDepth) {
        mWidth = width;
        mHeight = height;
        mHasDepth = hasDepth;
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        mClearColor[0] = red;
        mClearColor[1] = green;
        mClearColor[2] = blue;
        mClearColor[3] = alpha;
    }

    public void setupGl() {
        mTexture.setSize(mWidth, mHeight);
    }

    public void releaseGl() {
        mTexture.release();
    }

    /** Makes this the target of the following draws. */
    public void bind() {
        sBound = this;
    }

    /**
     * Static and unconditional: it clears whichever target is bound, not only this one.
     */
    public static void unbind() {
        sBound = null;
    }

    public Texture getTexture() {
        return mTexture;
    }
}
