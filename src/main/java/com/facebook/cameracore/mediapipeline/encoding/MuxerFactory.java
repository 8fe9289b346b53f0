/*
 * Hands each caller a new AndroidMuxer as its Muxer.
 */
package com.facebook.cameracore.mediapipeline.encoding;

final class MuxerFactory {
    public static Muxer createMuxer() {
        return new AndroidMuxer();
    }
}
