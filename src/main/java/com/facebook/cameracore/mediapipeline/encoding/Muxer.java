package com.facebook.cameracore.mediapipeline.encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes encoded tracks to a file. Call order is open, add tracks, setOrientation, start, write
 * samples, then stop.
 */
public interface Muxer {
    /**
     * Opens a muxer writing to the given output file.
     *
     * @param outputPath an absolute path to the resultant output file.
     * @throws IOException if the output file cannot be opened.
     */
    void open(String outputPath) throws IOException;

    /**
     * Add a video output track to this muxer.
     *
     * @param videoFormat the {@link MediaFormat} for this track.
     */
    void addVideoTrack(MediaFormat videoFormat);

    /**
     * Add an audio output track to this muxer.
     *
     * @param audioFormat the {@link MediaFormat} for this track.
     */
    void addAudioTrack(MediaFormat audioFormat);

    /**
     * Set the orientation hint for the muxed output file.
     *
     * @param degrees the rotation in degrees.
     */
    void setOrientation(int degrees);

    /**
     * Writes a single, encoded video sample into the video track.
     *
     * @param buffer {@link ByteBuffer} for the raw bytes.
     * @param info {@link MediaCodec.BufferInfo} containing additional information about the
     *     encoded video sample.
     */
    void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info);

    /**
     * Writes a single, encoded audio sample into the audio track.
     *
     * @param buffer {@link ByteBuffer} for the raw bytes.
     * @param info {@link MediaCodec.BufferInfo} containing additional information about the
     *     encoded audio sample.
     */
    void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info);

    /** Starts the muxing process. */
    void start();

    /** Stops the muxing process and resets the muxer so that it can be reused. */
    void stop();
}
