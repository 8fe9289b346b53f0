package com.facebook.cameracore.mediapipeline.encoding;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** Callback interface for encoder events. */
public interface EncoderListener {

  /**
   * Called when a buffer is output from the encoder.
   *
   * @param buffer Output buffer.
   * @param info Corresponding {@link MediaCodec.BufferInfo}.
   */
  void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);

  /**
   * Called when an error has occurred within the encoder.
   *
   * @param e Error that occurred.
   */
  void onError(Exception e);
}
