package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

@TargetApi(18)
public class VideoDecoder extends CodecHolder {

  private static final String TAG = VideoDecoder.class.getSimpleName();

  private long lastPresentationTimeUs = -1;

  /**
   * Always creates an AVC decoder whatever the format's MIME type, and starts it; decoded frames
   * go to the given surface.
   */
  public VideoDecoder(MediaFormat format, Surface surface) throws IOException {
    codec = MediaCodec.createDecoderByType("video/avc");
    codec.configure(format, surface, null, 0);
    codec.start();
  }

  /**
   * Decode a single frame, returns false once we've reached the end of stream.
   */
  public final boolean decodeFrame() {
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // Wait at most 10000 microseconds for the decoder to dequeue the next output buffer.
    int bufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
    lastPresentationTimeUs = -1;
    // These status codes carry no frame; returning true keeps the caller's loop going.
    switch (bufferIndex) {
      case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
        return true;
      case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
        return true;
      case MediaCodec.INFO_TRY_AGAIN_LATER:
        return true;
      default:
        if (bufferIndex < 0) {
          throw new IllegalStateException("Decoder: Unexpected result from dequeueOutputBuffer");
        }
    }
    // Release the decoder frame buffer. If the decoded frame should be rendered for display then
    // pass true for the second parameter of releaseOutputBuffer().
    boolean render = (bufferInfo.size != 0);
    // An empty buffer, such as the end-of-stream marker, is released without rendering and records
    // -1 as its time.
    lastPresentationTimeUs = render ? bufferInfo.presentationTimeUs : -1;
    codec.releaseOutputBuffer(bufferIndex, render);
    // Did we get all output buffers?
    return (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0;
  }

  /**
   * Available after calling decodeFrame() returns a frame to be rendered.
   */
  public final long getLastPresentationTimeUs() {
    return lastPresentationTimeUs;
  }

}
