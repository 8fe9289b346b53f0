/*
 * Adapts the platform MediaMuxer to the Muxer interface and writes one MPEG-4 file per open.
 * Callers open, add tracks, set the orientation, start, write samples and then stop. MediaMuxer
 * accepts tracks and the orientation hint only before start. The track indices returned by
 * addTrack route each sample, and flags record which tracks were added and written so that stop
 * can decide whether to finalize the file.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class AndroidMuxer implements Muxer {
    /**
     * Null before open and after stop.
     */
    private MediaMuxer muxer;

    /**
     * Index returned by MediaMuxer.addTrack and passed to writeSampleData; stop resets it to 0.
     */
    private int videoTrack;

    private int audioTrack;

    /**
     * stop() resets these flags, so they do not carry over into the next open.
     */
    private volatile boolean videoTrackAdded;

    private volatile boolean audioTrackAdded;

    private volatile boolean videoWritten;

    private volatile boolean audioWritten;

    @Override
    public final void open(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        videoWritten = false;
        audioWritten = false;
    }

    @Override
    public final void addVideoTrack(MediaFormat videoFormat) {
        videoTrack = muxer.addTrack(videoFormat);
        videoTrackAdded = true;
    }

    @Override
    public final void addAudioTrack(MediaFormat audioFormat) {
        audioTrack = muxer.addTrack(audioFormat);
        audioTrackAdded = true;
    }

    @Override
    public final void setOrientation(final int degrees) {
        muxer.setOrientationHint(degrees);
    }

    @Override
    public final void writeVideoSample(final ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(videoTrack, buffer, info);
        videoWritten = true;
    }

    @Override
    public final void writeAudioSample(final ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(audioTrack, buffer, info);
        audioWritten = true;
    }

    @Override
    public final void start() {
        muxer.start();
    }

    @Override
    public final void stop() {
        // Stop and release run only when every added track has at least one sample. The fields are
        // reset either way, so the object is ready for another open.
        if (muxer != null && allTracksWritten()) {
            muxer.stop();
            muxer.release();
        }
        videoWritten = false;
        audioWritten = false;
        videoTrackAdded = false;
        audioTrackAdded = false;
        muxer = null;
        videoTrack = 0;
        audioTrack = 0;
    }

    /**
     * Example: video added and written with audio never added gives true; video added but not yet
     * written gives false.
     */
    private boolean allTracksWritten() {
        return (!videoTrackAdded || (videoTrackAdded && videoWritten))
                && (!audioTrackAdded || (audioTrackAdded && audioWritten));
    }
}
