package com.facebook.cameracore.mediapipeline.encoding;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface SampleSink {
    /**
     * Called when a dispatcher releases its sinks; LazyMuxerSink treats it as the end of output.
     */
    void start();

    /**
     * Writes a single, encoded video sample.
     *
     * @param buffer {@link ByteBuffer} for the raw bytes.
     * @param info {@link MediaCodec.BufferInfo} containing additional information about the encoded video
     *     sample.
     */
    void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException;

    /**
     * Writes a single, encoded audio sample.
     *
     * @param buffer {@link ByteBuffer} for the raw bytes.
     * @param info {@link MediaCodec.BufferInfo} containing additional information about the encoded audio
     *     sample.
     */
    void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException;

    /**
     * Sets the orientation hint for the underlying muxer.
     *
     * @param orientation the display orientation in degrees.
     */
    void setOrientation(int orientation);
}
