/*
 * A captured frame: rotation, timestamp, and pixels held either as one byte array or as image
 * planes.
 */
package com.facebook.cameracore.api;

public interface Frame {
    int getRotation();

    byte[] getData();

    ImagePlane[] getPlanes();

    long getTimestamp();
}
