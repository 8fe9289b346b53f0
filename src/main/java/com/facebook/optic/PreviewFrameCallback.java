/*
 * A single-method frame callback; width and height give the dimensions needed to read data.
 */
package com.facebook.optic;

/**
 * Receives each preview frame in NV21 with its size.
 */
public interface PreviewFrameCallback {
    void onFrame(byte[] data, int width, int height);
}
