/*
 * Contract for driving one camera. It covers identity and orientation queries, the preview
 * lifecycle, settings through CameraConfig, and photos reported to a CaptureCallback. It also
 * covers recording to a File reported to a CaptureListener, frame delivery to FrameListeners, and
 * zoom changes with an optional ResultCallback.
 */
package com.facebook.cameracore.api;

import java.io.File;

public interface CameraController {
    String getCameraId();

    CameraCapabilities getCapabilities() throws CameraException;

    CameraFacing getFacing();

    int getOrientation();

    int getRotation();

    int getZoom();

    int getMaxZoom();

    boolean isOpen();

    void startPreview();

    void stopPreview();

    void release();

    void configure(CameraConfig config);

    void addTorchListener(BooleanListener listener);

    void addFrameListener(FrameListener listener);

    boolean removeFrameListener(FrameListener listener);

    void takePhoto(CaptureCallback callback);

    void takePhotoWithConfig(CaptureCallback callback, CameraConfig config);

    void takeSnapshot(CaptureCallback callback);

    void startRecording(File output, CaptureListener captureListener);

    void startRecordingWithConfig(File output, CaptureListener captureListener, CameraConfig config);

    void stopRecording();

    void focusAt(float x, float y);

    void setZoom(int zoom);

    void setZoomWithCallback(int zoom, ResultCallback<Void> resultCallback);

    void setPreviewParams(CaptureParams previewParams);

    boolean isRecording();
}
