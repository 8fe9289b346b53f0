package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SampleDispatcher {
    private static final String TAG = SampleDispatcher.class.getSimpleName();

    private final List<SampleSink> sinks = new ArrayList<>();

    private ByteBuffer scratchBuffer;

    private double speed = 1.0;

    private long baseVideoPts;

    private long lastVideoPts;

    private long baseAudioPts;

    private long lastAudioPts;

    /**
     * Creates a {@link SampleDispatcher} which supports a list of encoded sample consumers.
     *
     * @param sinks a list of consumers to be notified when a new encoded sample arrives.
     */
    public SampleDispatcher(List<SampleSink> sinks) {
        this.sinks.addAll(sinks);

        baseVideoPts = 0;
        lastVideoPts = 0;
        baseAudioPts = 0;
        lastAudioPts = 0;
    }

    public final void startSinks() {
        for (final SampleSink sink : sinks) {
            sink.start();
        }
    }

    /**
     * Writes a video sample object to a {@link SampleSink} objects for additional processing.
     *
     * @param buffer the encoded video sample.
     * @param metadata additional information about the encoded data.
     * @throws IOException if a sink fails to write the sample.
     */
    public final void writeVideo(ByteBuffer buffer, final MediaCodec.BufferInfo metadata)
            throws IOException {
        // Video samples older than the last one accepted are dropped; equal timestamps pass.
        if (metadata.presentationTimeUs >= lastVideoPts) {
            if (speed != 1) {
                if (scratchBuffer == null || buffer.capacity() != scratchBuffer.capacity()) {
                    scratchBuffer = ByteBuffer.allocate(buffer.capacity());
                }
                ByteBuffer source = buffer.duplicate();
                source.clear();
                scratchBuffer.clear();
                scratchBuffer.put(source);
                scratchBuffer.position(buffer.position());
                scratchBuffer.limit(buffer.limit());
                buffer = scratchBuffer;
            }
            lastVideoPts = metadata.presentationTimeUs;
            // A zero base means unset, so a first timestamp of 0 leaves it unset. Inputs of
            // 5,000,000 and 5,033,333 become 0 and 33,333.
            if (baseVideoPts == 0) baseVideoPts = metadata.presentationTimeUs;
            long presentationTimeUs = metadata.presentationTimeUs - baseVideoPts;
            // BufferInfo is changed in place, so the caller and later sinks see the rebased
            // timestamp.
            metadata.set(metadata.offset, metadata.size, presentationTimeUs, metadata.flags);
            writeVideoToSinks(buffer, metadata);
        }
    }

    /**
     * Writes an audio sample object to a {@link SampleSink} objects for additional processing.
     *
     * @param buffer the encoded audio sample.
     * @param metadata additional information about the encoded data.
     * @throws IOException if a sink fails to write the sample.
     */
    public final void writeAudio(ByteBuffer buffer, final MediaCodec.BufferInfo metadata)
            throws IOException {
        if ((metadata.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Don't process codec data
            return;
        }
        // A positive timestamp that is not newer than the last one is skipped. Zero and negative
        // timestamps pass through.
        if (metadata.presentationTimeUs <= lastAudioPts && metadata.presentationTimeUs > 0) {
            // Skip sample if it is not newer than the last processed one
            return;
        }
        if ((metadata.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && baseAudioPts == 0) {
            baseAudioPts = metadata.presentationTimeUs;
        }
        if (metadata.presentationTimeUs < 0) {
            Log.w(
                    TAG,
                    String.format(
                            "Video PTS negative - current pts %d last pts %d ",
                            metadata.presentationTimeUs, lastAudioPts));
            // A negative timestamp is replaced by the last one plus 1 so the output stays
            // increasing.
            lastAudioPts++;
        } else {
            lastAudioPts = metadata.presentationTimeUs;
        }

        // With a base of 1,000,000, a last of 1,500,000 and a speed of 2, the sample is stamped
        // 1,000,000.
        long presentationTimeUs = (long) ((lastAudioPts - baseAudioPts) * speed);
        metadata.set(metadata.offset, metadata.size, presentationTimeUs, metadata.flags);
        writeAudioToSinks(buffer, metadata);
    }

    /**
     * Updates the speed factor applied to the timestamps of encoded samples.
     *
     * @param speed the speed factor.
     */
    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Update the orientation hints for all associated sinks.
     *
     * @param orientation the orientation hint in degrees.
     */
    public final void setOrientation(int orientation) {
        for (final SampleSink sink : sinks) {
            sink.setOrientation(orientation);
        }
    }

    private void writeVideoToSinks(ByteBuffer buffer, MediaCodec.BufferInfo metadata)
            throws IOException {
        for (final SampleSink sink : sinks) {
            sink.writeVideoSample(buffer, metadata);
        }
    }

    private void writeAudioToSinks(ByteBuffer buffer, MediaCodec.BufferInfo metadata)
            throws IOException {
        for (final SampleSink sink : sinks) {
            sink.writeAudioSample(buffer, metadata);
        }
    }
}
