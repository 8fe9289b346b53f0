/*
 * Re-encodes the source video track as AVC, combining each frame with the thumbnail, and writes it
 * with the source audio into an MPEG-4 file at outputPath. Samples go from SampleExtractor to
 * VideoDecoder, which renders into FrameWaiter's surface. GlRenderer draws that texture and the
 * thumbnail into the encoder's input surface, and VideoEncoder output goes to MediaMuxerWrapper. A
 * finally block releases every component even when setup or the loop fails.
 */
package com.facebook.flash.common.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.facebook.debug.log.Logger;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.gl.EglContext;
import com.facebook.flash.common.gl.FrameTexture;
import com.facebook.flash.common.gl.GlRenderer;
import com.facebook.flash.common.gl.RenderTarget;

import java.io.File;
import java.io.IOException;

@SuppressLint("IfStatementHasBraces")
@TargetApi(18)
public class VideoTranscodeTask extends TranscodeTask {
  static final String TAG = VideoTranscodeTask.class.getSimpleName();

  private SampleExtractor videoExtractor;
  private SampleExtractor audioExtractor;
  private VideoDecoder decoder;
  private VideoEncoder encoder;
  private MediaMuxerWrapper muxer;

  private Context context;
  private int width;
  private int height;
  private long durationUs;

  private EglContext eglContext;
  private RenderTarget surfaceRenderer;
  private FrameWaiter surfaceWaiter;
  private GlRenderer renderer;
  private FrameTexture frameSource;

  /**
   * API level 18 is the level MediaMuxer and encoder input surfaces need.
   */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  @Override
  protected final Object doInBackground() throws IOException {
    return runTranscode();
  }

  public VideoTranscodeTask(
      View view,
      String sourcePath,
      Bitmap thumbnail,
      String outputPath,
      boolean videoOnly,
      TranscodeListener listener) {
    super(view, sourcePath, thumbnail, outputPath, videoOnly, listener);
    // Only the application context is kept, so the running task does not hold the view's context.
    context = view.getContext().getApplicationContext();
  }

  private Void runTranscode() throws IOException {
    File thumbnailFile = null;
    if (thumbnail != null) {
      thumbnailFile = FileStorage.newPrefixedImageFile("UPLOADER");
      FileStorage.writeBitmap(thumbnail, thumbnailFile, Bitmap.CompressFormat.JPEG);
    }

    transcode();

    if (thumbnailFile != null) {
      thumbnailFile.delete();
    }

    return null;
  }

  private void transcode() throws IOException {
    try {
      // Returning here still runs the finally block; every release step skips null fields.
      if (isCancelled()) return;

      // Setup
      createEglContext();
      // Extractors come first because the encoder size, the duration and the muxer tracks all come
      // from the source track formats; without videoOnly, a file with no audio track makes
      // selectTrackByMime throw here.
      createExtractors();
      setupEncoder();
      // The decoder comes after the encoder because FrameWaiter is sized from the width and height
      // that setupEncoder reads.
      setupDecoder();
      // Encoder samples, tagged video/avc, reach the muxer track added for a source video format
      // with the same MIME type.
      createMuxer();

      boolean videoExtractDone = false;
      boolean videoDecodeDone = false;
      boolean videoEncodeDone = false;

      long progressTimestampMs = System.currentTimeMillis();

      // Keep calling decodeFrame until there are no frames left. Each time
      // decodeFrame is called, FrameWaiter's onFrameAvailable will be called to notify
      // we have received frame.
      while (!isCancelled() &&
          (!videoExtractDone || !videoDecodeDone || !videoEncodeDone)) {

        // Each pass advances each unfinished stage by one step; the loop ends when all three have
        // reached end of stream or the task is cancelled.
        if (!videoExtractDone) {
          // feedDecoder returns false once it has queued the end-of-stream buffer, after which the
          // decoder must not be fed.
          videoExtractDone = !videoExtractor.feedDecoder(decoder);
        }

        if (!videoDecodeDone) {

          videoDecodeDone = !decoder.decodeFrame();
          // A timestamp of -1 means that no frame with data was released to the surface on this
          // call, so there is nothing to draw.
          long presentationTimeUs = decoder.getLastPresentationTimeUs();
          if (presentationTimeUs != -1) {
            renderFrame(presentationTimeUs);
          }

          if (videoDecodeDone) {
            // Once the decoder has output end of stream, no more frames will be drawn, so end of
            // input is signalled on the encoder surface; encoding then drains until the encoder
            // emits its own end-of-stream buffer.
            encoder.signalEndOfStream();
          }

          long nowMs = System.currentTimeMillis();
          // Progress is published at most every 100 ms as the decoded timestamp over the duration,
          // e.g. 2500000 / 10000000 gives 0.25; a missing duration (-1) makes the fraction
          // negative.
          if (nowMs - progressTimestampMs >= 100) {
            progressTimestampMs = nowMs;
            publishProgress(presentationTimeUs / (float) durationUs);
          }
        }

        if (!videoEncodeDone) {
          videoEncodeDone = !encoder.drainEncoder(muxer);
        }

      }

      // Audio is copied after the video loop. With videoOnly there is no audio extractor and the
      // muxer has no audio track, so nothing is copied.
      if (audioExtractor != null) audioExtractor.writeAllSamples(muxer);

      if (!isCancelled()) {
        publishProgress(1f);
      }
    } finally {
      // Cleanup
      releaseMuxer();
      releaseDecoder();
      releaseEncoder();
      releaseExtractors();
      releaseEglContext();
    }
  }

  private void createMuxer() throws IOException {
    if (!videoOnly) {
      muxer = new MediaMuxerWrapper(outputPath, videoExtractor.getTrackFormat(),
          audioExtractor.getTrackFormat());
    } else {
      muxer = new MediaMuxerWrapper(outputPath, videoExtractor.getTrackFormat());
    }
  }

  private void createExtractors() throws IOException {
    videoExtractor = new SampleExtractor(sourcePath, "video/");
    if (!videoOnly) audioExtractor = new SampleExtractor(sourcePath, "audio/");
  }

  private void setupEncoder() throws IOException {
    width = MediaUtils.getWidth(videoExtractor.getTrackFormat());
    height = MediaUtils.getHeight(videoExtractor.getTrackFormat());
    // Used for progress calculation only, shouldn't be vital.
    durationUs = MediaUtils.getDurationUs(videoExtractor.getTrackFormat());

    encoder = new VideoEncoder(width, height);

    // The encoder's input surface is wrapped in a render target; the combined
    // frames are drawn to it in renderFrame.
    surfaceRenderer = eglContext.createRenderTarget(encoder.getInputSurface());
    // Making the encoder surface current sends later GL drawing on this thread, including
    // renderFrame, into the encoder input.
    surfaceRenderer.makeCurrent();

    // MediaCodec requires the input surface to be created after configure and before start, so
    // start comes last.
    encoder.start();
  }

  private void setupDecoder() throws IOException {
    renderer = new GlRenderer(context);
    frameSource = new FrameTexture(thumbnail);
    // FrameWaiter is used to get decoded frames. Its onFrameAvailable
    // method is called when it receives a frame.
    surfaceWaiter = new FrameWaiter(eglContext, width, height);
    // The decoder renders into FrameWaiter's surface, and each frame that arrives there triggers
    // onFrameAvailable.
    decoder = new VideoDecoder(videoExtractor.getTrackFormat(), surfaceWaiter.getSurface());
  }

  /**
   * Each release step catches and logs its own exception and then nulls the field, so one failure
   * does not skip the others in the finally block.
   */
  private void releaseEncoder() {
    try {
      if (encoder != null) encoder.release();
    } catch (Exception e) {
      Logger.error(TAG, "releaseEncoder", e);
    }
    encoder = null;
  }

  private void releaseDecoder() {
    try {
      if (decoder != null) decoder.release();
    } catch (Exception e) {
      Logger.error(TAG, "releaseDecoder", e);
    }

    decoder = null;
  }

  private void releaseExtractors() {
    try {
      if (videoExtractor != null) videoExtractor.release();
    } catch (Exception e) {
      Logger.error(TAG, "releaseVideoExtractor", e);
    }

    videoExtractor = null;

    try {
      if (audioExtractor != null) audioExtractor.release();
    } catch (Exception e) {
      Logger.error(TAG, "releaseAudioExtractor", e);
    }

    audioExtractor = null;
  }

  /**
   * The frame handed to the encoder carries the decoded presentation time, so output timing
   * follows the source frames.
   */
  private void renderFrame(long presentationTimeUs) {
    // Wait for the decoded frame to arrive
    surfaceWaiter.awaitFrame();

    // Render input video frames and the image by combining them with a shader
    renderer.draw(surfaceWaiter.getTextureId(), frameSource.getTextureId(),
        surfaceWaiter.getTransformMatrix());

    // Render combined frame to encoder input
    surfaceRenderer.setPresentationTime(presentationTimeUs);
    surfaceRenderer.swapBuffers();
  }

  private void createEglContext() {
    eglContext = new EglContext();
  }

  private void releaseMuxer() {
    try {
      if (muxer != null) muxer.finish();
    } catch (Exception e) {
      Logger.error(TAG, "releaseMuxer", e);
    }

    muxer = null;
  }

  private void releaseEglContext() {
    try {
      if (eglContext != null) eglContext.release();
    } catch (Exception e) {
      Logger.error(TAG, "releaseGLContext", e);
    }

    eglContext = null;
  }
}
