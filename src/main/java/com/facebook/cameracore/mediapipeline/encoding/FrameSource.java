/*
 * Immutable video track format whose fields are copied from a Builder at build time. The only way
 * to set the frame rate is setOptions, which accepts only positive values. applyDefaults fills
 * every zero or null field and derives the bit rate from width and height. SessionEncoder builds
 * one for each prepared recording, and MediaRecorderSourceImpl reads it to configure its codec.
 */
package com.facebook.cameracore.mediapipeline.encoding;

/**
 * Format of an encoded video track. Built with a Builder; toBuilder starts a builder from an
 * existing source.
 */
public final class FrameSource {
    public final int width;
    public final int height;
    public final int bitRate;
    public final int frameRate;
    public final int keyFrameInterval;
    /** H.264 profile name, "baseline" or "high". */
    public final String profile;

    FrameSource(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.bitRate = builder.bitRate;
        this.frameRate = builder.frameRate;
        this.keyFrameInterval = builder.keyFrameInterval;
        this.profile = builder.profile;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies every field, so the new builder can change values without affecting this instance.
     */
    public final Builder toBuilder() {
        Builder builder = new Builder();
        builder.width = width;
        builder.height = height;
        builder.bitRate = bitRate;
        builder.frameRate = frameRate;
        builder.keyFrameInterval = keyFrameInterval;
        builder.profile = profile;
        return builder;
    }

    /**
     * Unset values stay 0 or null until applyDefaults fills them.
     */
    public static final class Builder {
        int width;
        int height;
        int bitRate;
        int frameRate;
        int keyFrameInterval;
        String profile;

        /**
         * Package-private, so outside code gets a builder only through builder or toBuilder.
         */
        Builder() {
        }

        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public final Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public final Builder setKeyFrameInterval(int keyFrameInterval) {
            this.keyFrameInterval = keyFrameInterval;
            return this;
        }

        public final Builder setProfile(String profile) {
            this.profile = profile;
            return this;
        }

        /**
         * Applies the frame options of a capture, which is its frame rate; 0 keeps the current
         * one.
         */
        public final Builder setOptions(int frameRate) {
            // Zero or negative values are ignored: 0 leaves a frame rate of 24 set earlier in
            // place.
            if (frameRate > 0) {
                this.frameRate = frameRate;
            }
            return this;
        }

        /**
         * Fills what is unset: 30 fps, a key frame every second, 5 bits per pixel per second
         * (e.g. 720x1280 gives 4,608,000) and the baseline profile.
         */
        public final Builder applyDefaults() {
            // Only zero counts as unset; setOptions never stores a negative frame rate.
            if (frameRate == 0) {
                frameRate = 30;
            }
            if (keyFrameInterval == 0) {
                keyFrameInterval = 1;
            }
            // Computed from the current width and height, so a builder with no size still ends
            // with a bit rate of 0.
            if (bitRate == 0) {
                bitRate = width * height * 5;
            }
            if (profile == null) {
                profile = "baseline";
            }
            return this;
        }

        public final FrameSource build() {
            return new FrameSource(this);
        }
    }
}
