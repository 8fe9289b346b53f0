package com.facebook.cameracore.mediapipeline.encoding;

/**
 * Format of the recorded audio: 16-bit PCM in, AAC out.
 */
public final class AudioSource {
    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;

    public AudioSource(int sampleRate, int channelCount, int bitRate) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
    }
}
