/*
 * Creates and uploads the texture in the constructor, on whatever GL context is current; the id
 * from getTextureId is what GlRenderer.draw takes as its image texture.
 */
package com.facebook.flash.common.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A bitmap as a 2D texture of the current GL context; with no bitmap, one transparent pixel.
 */
public class FrameTexture {
  private final int textureId;

  public FrameTexture(Bitmap bitmap) {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    textureId = textures[0];
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // Linear filtering without mipmaps, together with edge clamping, lets ES 2 sample a bitmap of
    // any size, not only powers of two.
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    Bitmap image = bitmap != null
        ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
  }

  public final int getTextureId() {
    return textureId;
  }
}
