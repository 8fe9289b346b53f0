/*
 * The constructor makes an external OES texture and wraps it in a SurfaceTexture and a Surface. A
 * producer draws into getSurface and the frame listener signals each arrival. updateFrame then
 * latches the frame and refreshes the matrix that getTransformMatrix returns, ready to pass with
 * getTextureId to GlRenderer.draw.
 */
package com.facebook.flash.common.gl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * A surface, e.g. a video decoder's output, whose frames become an external texture of the
 * current GL context. Create it with the EglContext current.
 */
@TargetApi(18)
public class GlRenderBase {
  private final int textureId;
  private final SurfaceTexture surfaceTexture;
  private final Surface surface;
  private final float[] transformMatrix = new float[16];

  public GlRenderBase(EglContext eglContext, int width, int height) {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    textureId = textures[0];
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    // External textures allow only clamp-to-edge wrapping and no mipmaps, hence these settings.
    GLES20.glTexParameteri(
        GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(
        GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(
        GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(
        GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    surfaceTexture = new SurfaceTexture(textureId);
    // Sets the buffer size for producers that do not choose one themselves.
    surfaceTexture.setDefaultBufferSize(width, height);
    surface = new Surface(surfaceTexture);
  }

  public final void setFrameListener(final FrameListener listener) {
    // SurfaceTexture keeps one listener, so each call replaces the last; the callback may run on
    // any thread, and it only forwards the call.
    surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
      @Override
      public void onFrameAvailable(SurfaceTexture texture) {
        listener.onFrameAvailable();
      }
    });
  }

  /**
   * Where the producer draws its frames.
   */
  public final Surface getSurface() {
    return surface;
  }

  public final int getTextureId() {
    return textureId;
  }

  /**
   * The texture coordinate transform of the latest frame.
   */
  public final float[] getTransformMatrix() {
    // The same array comes back every time and each updateFrame overwrites it, so read it after
    // updating.
    return transformMatrix;
  }

  /**
   * Latches the latest frame into the texture; call with the EglContext current.
   */
  protected final void updateFrame() {
    surfaceTexture.updateTexImage();
    surfaceTexture.getTransformMatrix(transformMatrix);
  }
}
