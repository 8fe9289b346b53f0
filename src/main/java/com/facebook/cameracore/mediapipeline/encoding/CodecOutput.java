/*
 * Base for the audio and video encoders, holding the codec, a reused BufferInfo and the latest
 * output format. drain pulls output until the codec runs dry or reaches end of stream. Subclasses
 * create and release the codec and receive each data buffer through onBuffer.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * The output side of an encoder's codec: the output format it reports and the loop that hands its
 * encoded buffers on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
abstract class CodecOutput {
    /**
     * Timeout in microseconds, 10 ms, used for both input and output dequeues.
     */
    static final long TIMEOUT_US = 10000L;

    /**
     * One BufferInfo serves every drain, so drain must not run on two threads at once.
     */
    final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    MediaCodec codec;
    /**
     * Volatile because drain writes it on the codec's thread while getFormat can be called from
     * any thread.
     */
    private volatile MediaFormat format;

    /**
     * Takes one encoded buffer, positioned on its data.
     */
    abstract void onBuffer(ByteBuffer output, MediaCodec.BufferInfo info);

    /**
     * Null until the codec has reported its output format.
     */
    public final MediaFormat getFormat() {
        return format;
    }

    /**
     * Hands every available output buffer to {@link #onBuffer}. When ending the stream, waits up
     * to a second (100 empty polls) for its last buffer.
     */
    final void drain(boolean untilEndOfStream) {
        int emptyPolls = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = codec.getOutputFormat();
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec config buffers and empty buffers are not handed on, but they are still
                // released back to the codec.
                if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    output.position(bufferInfo.offset);
                    output.limit(bufferInfo.offset + bufferInfo.size);
                    onBuffer(output, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                // The end-of-stream buffer ends the loop even when untilEndOfStream is false.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Otherwise a polling caller comes back on its next poll.
                if (!untilEndOfStream || ++emptyPolls >= 100) {
                    return;
                }
            }
        }
    }
}
