package com.facebook.optic;

/**
 * Receives the data of a taken picture.
 */
public interface PictureCallback {
    /**
     * Called with the picture bytes as delivered by the camera.
     */
    void onPictureTaken(byte [] data);
}
