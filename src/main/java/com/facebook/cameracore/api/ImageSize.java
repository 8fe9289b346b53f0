/*
 * Immutable width and height pair compared by value. equals and hashCode agree, so sizes work with
 * contains and as map keys, and toString prints WIDTHxHEIGHT.
 */
package com.facebook.cameracore.api;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        // For 640x480 the hash is 640*31+480 = 20320, while 480x640 gives 15520, so orientation
        // matters here.
        return this.width * 31 + this.height;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && obj instanceof ImageSize ? this.isSameSize((ImageSize) obj) : false;
    }

    public final boolean isSameSize(ImageSize size) {
        return size != null && this.width == size.width && this.height == size.height;
    }

    @Override
    public final String toString() {
        return format(this.width, this.height);
    }

    public static String format(int width, int height) {
        return width + "x" + height;
    }
}
