/*
 * Captures one photo through an offscreen Surface backed by a SurfaceTexture. attach creates that
 * surface once and announces it to the RenderContext, while capture only stores a request. The GL
 * thread later calls onReady, which takes the request, reads the pixels into an ARGB_8888 Bitmap
 * and reports it, then either finishes or writes the file on the executor. clear only drops the
 * context, so a later attach reuses the same surface; release frees it.
 */
package com.facebook.cameracore.mediapipeline.output;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.facebook.cameracore.mediapipeline.render.RenderContext;
import com.facebook.cameracore.settings.BitmapLoader;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;

/**
 * Photo saver that renders into an offscreen surface of the configured size. The first frame
 * rendered after capture is read back into a Bitmap, handed to the callback and written to the
 * file on the executor.
 */
@TargetApi(15)
public final class PhotoSaverImpl implements PhotoSaver {
  static final String TAG = PhotoSaverImpl.class.getSimpleName();

  final BitmapLoader bitmapLoader;
  private ExecutorService executor;
  private int width;
  private int height;
  private RenderContext context;
  private SurfaceTexture surfaceTexture;
  private Surface surface;
  /**
   * Set by capture and taken by onReady on the GL thread, always under this object's lock, so each
   * request is handled once.
   */
  private SaveRequest pendingRequest;

  public PhotoSaverImpl(BitmapLoader bitmapLoader) {
    this.bitmapLoader = bitmapLoader;
  }

  /**
   * Sets the executor the file is written on and the size of the photo.
   */
  @Override
  public void configure(ExecutorService executorService, int width, int height) {
    this.executor = executorService;
    this.width = width;
    this.height = height;
    if (surfaceTexture != null) {
      // When configure runs after attach, the new size resizes the existing texture's buffer.
      surfaceTexture.setDefaultBufferSize(width, height);
    }
  }

  @Override
  public synchronized void capture(File file, PhotoCallback callback) {
    // A second capture before the next onReady replaces this request, and the replaced callback is
    // never called.
    pendingRequest = new SaveRequest(this, file, callback);
  }

  @Override
  public void attach(RenderContext context) {
    this.context = context;
    if (surface == null) {
      surfaceTexture = new SurfaceTexture(0);
      surfaceTexture.setDefaultBufferSize(width, height);
      surface = new Surface(surfaceTexture);
    }
    context.onSurfaceAvailable(this, surface);
  }

  /**
   * Runs on the GL thread right after a frame was drawn into this saver's surface, which is still
   * current, so its pixels can be read.
   */
  @Override
  public void onReady() {
    SaveRequest request;
    synchronized (this) {
      request = pendingRequest;
      pendingRequest = null;
    }
    if (request == null) {
      return;
    }
    try {
      // Four bytes per pixel, so a 1920 by 1080 photo needs 8,294,400 bytes.
      ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
      // GL_RGBA, GL_UNSIGNED_BYTE
      GLES20.glReadPixels(0, 0, width, height, 6408, 5121, pixels);
      // copyPixelsFromBuffer reads from the buffer's position, so the position is set back to the
      // start.
      pixels.rewind();
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.copyPixelsFromBuffer(pixels);
      request.callback.onCaptured(bitmap);
      if (request.file == null) {
        request.callback.onSaved();
      } else {
        executor.execute(new PhotoSaveTask(this, request, bitmap));
      }
    } catch (RuntimeException e) {
      // This also catches failures after onCaptured, such as one from the executor, so a callback
      // can get onCaptured and then onError.
      request.callback.onError(e);
    }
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
  public boolean isValid() {
    return surface != null;
  }

  @Override
  public void clear() {
    context = null;
  }

  @Override
  public void release() {
    clear();
    if (surface != null) {
      surface.release();
      surface = null;
    }
    if (surfaceTexture != null) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
  }
}
