/*
 * Receives the bitmap loaded from the capture file and routes it one of three ways: through an
 * enabled video effect, through the render pipeline via processCapturedBitmap, or straight to
 * saving. When no pipeline render is involved, it writes the output file itself and drives a
 * PhotoOutputCallback.
 */
package com.facebook.cameracore.capture2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.mediapipeline.output.PhotoCallback;
import com.facebook.cameracore.settings.BitmapCallback;
import com.facebook.cameracore.settings.CaptureStage;
import com.facebook.videocodec.effects.renderer.video.VideoEffect;

import java.io.IOException;

final class CaptureImageCallback implements BitmapCallback {

  final Uri uri;
  final PhotoCaptureController controller;

  CaptureImageCallback(PhotoCaptureController controller, Uri uri) {
    this.controller = controller;
    this.uri = uri;
  }

  @Override
  public void onBitmap(Bitmap bitmap) {
    PhotoCallback callback;
    boolean rendered = false;
    // With effects on but no video effect found, processCapturedBitmap renders the frame and its
    // saver reports through its own PhotoOutputCallback, so the block below is skipped.
    if (controller.effectsEnabled) {
      VideoEffect videoEffect = controller.findVideoEffect();
      if (videoEffect != null) {
        Bitmap effectBitmap = applyVideoEffect(bitmap, videoEffect);
        // The original is recycled only when the effect returned a different bitmap, so the bitmap
        // that is kept is never recycled here.
        if (bitmap != effectBitmap) {
          bitmap.recycle();
        }
        bitmap = effectBitmap;
        rendered = true;
      } else {
        controller.processCapturedBitmap(bitmap);
      }
    }
    if (!controller.effectsEnabled || rendered) {
      callback = controller.createPhotoCallback();
      try {
        // A null output file skips writing but still reports both the bitmap and a save.
        if (controller.outputFile != null) {
          controller.imageSaver.saveBitmap(bitmap, controller.outputFile);
        }
        callback.onCaptured(bitmap);
        callback.onSaved();
      } catch (IOException ex) {
        callback.onError(ex);
      }
    }
  }

  /**
   * Returns the input bitmap unless the loader has a latest bitmap and the effect's source bitmap
   * differs from it. In that case a second latest bitmap, if there is one, is returned instead.
   */
  private Bitmap applyVideoEffect(Bitmap bitmap, VideoEffect videoEffect) {
    bitmap.getWidth();
    bitmap.getHeight();
    Bitmap passThrough = controller.imageSaver.getLatestBitmap();
    if (passThrough != null) {
      Bitmap effectBitmap = videoEffect.getBitmapSource().getBitmap();
      passThrough.recycle();
      if (effectBitmap != passThrough) {
        Bitmap newPassThrough = controller.imageSaver.getLatestBitmap();
        effectBitmap.recycle();
        if (newPassThrough != null) {
          bitmap = newPassThrough;
        }
      }
    }
    return bitmap;
  }

  @Override
  public void onError(Throwable error) {
    controller.callback.onFailed(
        new CameraException("Failed to load captured image from disk", error));
    // No applyPipelineState here, because the load failed before processCapturedBitmap could swap
    // any pipeline state.
    controller.capturing = false;
    CaptureStage stage = CaptureStage.POSTCAPTURE;
    controller.finishCapture();
  }
}
