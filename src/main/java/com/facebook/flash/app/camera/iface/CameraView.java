/*
 * Defines the contract a camera implementation offers to its host: it provides a view and size,
 * takes listeners for shutter, toggle, zoom and orientation events, and controls preview, flash,
 * focus, exposure and camera switching. Captures report back asynchronously, photos through a
 * PhotoCallback and recordings through a RecordCallback.
 */
package com.facebook.flash.app.camera.iface;

import android.view.View;

import com.facebook.flash.app.model.mask.MaskItem;

import java.io.File;

/**
 * Interface for camera implementation
 */
public interface CameraView {
    View getView();
    void setSize(int width, int height);
    void setShutterListener(ShutterListener shutterListener);
    void setToggleListener(ToggleListener toggleListener);
    void setFilter(ZoomListener filter);
    void setOrientationListener(OrientationListener orientationListener);
    void setMask(MaskItem mask);
    void takePhoto(File file, PhotoCallback photoCallback);
    void recordVideo(String path, RecordCallback recordCallback);
    boolean isSupported(int flag);
    void startPreview();
    void setFlashMode(int flashMode);
    /**
     * Parameters come height first, then width, the reverse of setSize.
     */
    void setPreviewSize(int previewHeight, int previewWidth);
    void stopPreview();
    void switchCamera();
    void resume();
    void pause();
    void release();
    int getZoom();
    int getFlashMode();
    void focus();
    void lockExposure();
    boolean isRecording();
    boolean isFrontFacing();
    boolean hasFlash();
    int getOrientation();
}
