/*
 * Sample sink that opens its Muxer only once both encoders report an output format, then passes
 * samples straight through; samples arriving earlier are dropped. start ends the sink's life: it
 * stops an opened muxer and sets stopped, after which no write reopens it. Each instance therefore
 * writes at most one file.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class LazyMuxerSink implements SampleSink {
    private final String outputPath;

    private final AudioEncoder audioEncoder;

    private final MediaRecorderSource videoEncoder;

    /**
     * A fresh muxer for each sink, obtained from MuxerFactory.
     */
    private final Muxer muxer = MuxerFactory.createMuxer();

    /**
     * Read only in startMuxer, so it must be set before the first write that opens the muxer.
     */
    private int orientation = 0;

    /**
     * Volatile so the unsynchronized write paths see the changes that startMuxer and start make
     * under the lock.
     */
    private volatile boolean started;

    private volatile boolean stopped;

    public LazyMuxerSink(
            final String outputPath,
            final AudioEncoder audioEncoder,
            final MediaRecorderSource videoEncoder) {
        this.outputPath = outputPath;
        this.audioEncoder = audioEncoder;
        this.videoEncoder = videoEncoder;
    }

    @Override
    public final synchronized void start() {
        if (started) {
            muxer.stop();
        }
        started = false;
        stopped = true;
    }

    @Override
    public final void writeVideoSample(final ByteBuffer buffer, final MediaCodec.BufferInfo info)
            throws IOException {
        // Double check: startMuxer leaves started false when a format is missing or the sink is
        // stopped, and the sample is then discarded.
        if (!started) {
            startMuxer();
            if (!started) {
                return;
            }
        }
        muxer.writeVideoSample(buffer, info);
    }

    @Override
    public final void writeAudioSample(final ByteBuffer buffer, final MediaCodec.BufferInfo info)
            throws IOException {
        if (!started) {
            startMuxer();
            if (!started) {
                return;
            }
        }
        muxer.writeAudioSample(buffer, info);
    }

    @Override
    public final void setOrientation(final int orientation) {
        this.orientation = orientation;
    }

    // The muxer is opened only once both encoders have reported their output formats.
    private synchronized void startMuxer() throws IOException {
        if (!started
                && !stopped
                && audioEncoder.getFormat() != null
                && videoEncoder.getFormat() != null) {
            muxer.open(outputPath);
            muxer.addVideoTrack(audioEncoder.getFormat());
            muxer.addAudioTrack(videoEncoder.getFormat());
            muxer.setOrientation(orientation);
            muxer.start();
            started = true;
        }
    }
}
