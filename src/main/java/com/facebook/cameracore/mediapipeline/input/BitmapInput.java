/*
 * Feeds one still Bitmap into the render pipeline as a video input. attach hands the binder a
 * texture built from the bitmap and commits it. The transform is the identity passed through
 * MatrixUtil.adjustTransform, and size, rotation and scale come from the bitmap rather than from a
 * camera. Width and height are read once in the constructor, so they stay fixed even after release
 * recycles the bitmap.
 */
package com.facebook.cameracore.mediapipeline.input;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.mediapipeline.render.InputBinder;
import com.facebook.cameracore.mediapipeline.render.ScaleType;
import com.facebook.cameracore.mediapipeline.render.ShaderConfig;
import com.facebook.cameracore.mediapipeline.render.ShaderConfigs;
import com.facebook.cameracore.mediapipeline.render.SourceType;
import com.facebook.cameracore.mediapipeline.render.VideoInput;
import com.facebook.common.references.CloseableReference;
import com.facebook.gl.TextureBuilder;
import com.facebook.videocodec.effects.common.MatrixUtil;
import com.google.common.base.Preconditions;

/** VideoInput created from a Bitmap; the Bitmap is bound as the input texture. */
public final class BitmapInput implements VideoInput {

  /**
   * Read at construction; getWidth and getInputWidth both return it, so output and input sizes are
   * always equal.
   */
  private final int width;
  private final int height;
  private int sourceType;
  private Bitmap bitmap;
  /**
   * When non-null, attach binds this reference's bitmap instead of the plain field, and release
   * closes it.
   */
  private CloseableReference<Bitmap> bitmapRef;

  public BitmapInput(Bitmap bitmap) {
    // Checked first because the width and height reads below would fail on a null bitmap.
    Preconditions.checkNotNull(bitmap, "Non-null bitmap required to create BitmapInput.");
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.sourceType = SourceType.BITMAP;
  }

  @Override
  public void getTransformMatrix(float[] transform) {
    // Starting from identity overwrites whatever the caller's array held before it is passed to
    // MatrixUtil.adjustTransform.
    Matrix.setIdentityM(transform, 0);
    MatrixUtil.adjustTransform(transform);
  }

  @Override
  public void attach(SurfaceTexture surfaceTexture, InputBinder binder) {
    binder.setTextureEnabled(true);
    binder.setTexture(
        new TextureBuilder()
            .setTarget(3553)
            .setBitmap(bitmapRef == null ? bitmap : bitmapRef.get())
            .setParameter(10241, 9729)
            .setParameter(10240, 9729)
            .setParameter(10242, 33071)
            .setParameter(10243, 33071)
            .build());
    binder.commit();
  }

  @Override
  public void pause() {}

  @Override
  public void release() {
    // pause does nothing for a bitmap, so the real work is the reference close and the recycle
    // below.
    pause();

    if (bitmapRef != null) {
      bitmapRef.close();
    }
    if (bitmap != null) {
      bitmap.recycle();
    }
  }

  @Override
  public ShaderConfig getShaderConfig() {
    return ShaderConfigs.getDefault();
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getInputWidth() {
    return width;
  }

  @Override
  public int getInputHeight() {
    return height;
  }

  @Override
  public int getRotation() {
    return 0;
  }

  @Override
  public int getSourceType() {
    return sourceType;
  }

  @Override
  public boolean isDirectRender() {
    return false;
  }

  /** The whole bitmap is shown, with bars where the output has another shape. */
  @Override
  public ScaleType getScaleType() {
    return ScaleType.FIT;
  }

  /** A bitmap has no camera to take a photo with, so there is no capture to follow. */
  @Override
  public CaptureListener getCaptureController() {
    return null;
  }
}
