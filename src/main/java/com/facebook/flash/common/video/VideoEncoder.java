package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class VideoEncoder extends CodecHolder {

  private static final String TAG = VideoEncoder.class.getSimpleName();

  private MediaFormat outputFormat;

  /**
   * Configures but does not start the encoder. getInputSurface must be called after configure and
   * before start, which CodecHolder.start performs.
   */
  public VideoEncoder(int width, int height) throws IOException {
    final String codecMime = "video/avc";

    // Create a MediaFormat with the following properties:
    // - Video encoding
    // - Input resolution
    // - Output bit rate
    // - Input frame rate
    // - Input frame interval (number of seconds between I-frames)
    outputFormat = MediaFormat.createVideoFormat(codecMime, width, height);
    // The surface color format means input arrives through getInputSurface, not through queued
    // input buffers.
    outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    // 2,000,000 bits per second at 15 frames per second, with an I-frame every 10 seconds, i.e.
    // every 150 frames.
    outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
    outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
    outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

    // Create a MediaCodec video encoder and configure it.
    codec = MediaCodec.createEncoderByType(codecMime);
    codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
  }

  /**
   * Drains at most one output buffer per call. Returns false only after the end-of-stream buffer
   * has been released; status codes and timeouts return true.
   */
  public final boolean drainEncoder(MediaMuxerWrapper muxer) {
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // The array is fetched before dequeuing so that the returned index refers to it.
    ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
    int bufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);

    switch (bufferIndex) {
      case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
        break;
      case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
        break;
      case MediaCodec.INFO_TRY_AGAIN_LATER:
        break;
      default:
        if (bufferIndex < 0) {
          throw new IllegalStateException("Encoder: Unexpected result from dequeueOutputBuffer");
        } else {
          ByteBuffer outBuffer = encoderOutputBuffers[bufferIndex];
          if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          }

          // Empty buffers go back to the codec without being written.
          if (bufferInfo.size != 0) {
            // Set the offset and size to include just the bytes of media data for MediaMuxer
            outBuffer.position(bufferInfo.offset);
            outBuffer.limit(bufferInfo.offset + bufferInfo.size);

            // Samples are routed by outputFormat's MIME type, "video/avc", so the muxer needs a
            // track with that MIME type or they are dropped.
            muxer.writeSample(outputFormat, outBuffer, bufferInfo);
          }

          // Return output buffer to codec
          codec.releaseOutputBuffer(bufferIndex, false);

          return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0;
        }
    }

    return true;
  }

  /**
   * Each call creates a new surface; it must come between configure and start.
   */
  public final Surface getInputSurface() {
    return codec.createInputSurface();
  }

  public final void signalEndOfStream() {
    codec.signalEndOfInputStream();
  }
}
