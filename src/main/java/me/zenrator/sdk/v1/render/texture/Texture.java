/*
 * Records a texture's size and its sampling settings. upload takes the size from a bitmap image,
 * setSize sets it for a texture that is drawn into, and release puts it back to zero. The external
 * and mipmap flags are fixed at construction. Both wrap modes start as clamp-to-edge and can be
 * changed only through setWrapMode.
 */
package me.zenrator.sdk.v1.render.texture;

import android.opengl.GLES20;

/**
 * A texture that shaders sample. A plain stand-in for the GL texture object: with no GL context,
 * an upload keeps the image's size and the sampling settings, not a GPU copy.
 */
public class Texture {
    private final boolean mIsExternal;
    private final boolean mUseMipmaps;
    private int mWidth;
    private int mHeight;
    private int mWrapS = GLES20.GL_CLAMP_TO_EDGE;
    private int mWrapT = GLES20.GL_CLAMP_TO_EDGE;

    /**
     * @param isExternal Whether the texture is fed by a camera or video stream (an external
     *     OES texture) rather than by uploads
     * @param useMipmaps Whether uploads build mipmaps
     */
    public Texture(boolean isExternal, boolean useMipmaps) {
        mIsExternal = isExternal;
        mUseMipmaps = useMipmaps;
    }

    public void upload(BitmapImage image) {
        // Only the image's width and height are kept; the bitmap itself is not held.
        mWidth = image.getWidth();
        mHeight = image.getHeight();
    }

    /** Sets the size of a texture that is drawn into rather than uploaded. */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setWrapMode(int wrapS, int wrapT) {
        mWrapS = wrapS;
        mWrapT = wrapT;
    }

    /** Called when the material using this texture is set up; loads what the texture shows. */
    public void setupGl() {
    }

    public void release() {
        // After release both sizes read 0 until the next upload or setSize.
        mWidth = 0;
        mHeight = 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
