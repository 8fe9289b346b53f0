package com.facebook.cameracore.mediapipeline.encoding;

import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.settings.StateCallback;

import java.io.File;

/**
 * Public recording entry point. Sources and configuration are set up first, then startRecording
 * writes to the given file.
 */
public interface Encoder {
    void setConfig(CameraController config);

    void addSource(FrameSource source, StateCallback observer);

    void addSourceAt(ImageSize imageSize, StateCallback observer, int degrees);

    void startRecording(File outputFile, FlashMode flashMode, CaptureListener observer);

    void release();

    EncodedOutput getOutput();
}
