/*
 * Contract for capturing stills or recording to a file from a camera, reporting progress through
 * callback observers and exposing the encoded result afterwards.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.settings.StateCallback;

import java.io.File;

public interface Encoder {
    void setCamera(CameraController config);

    void captureFrameFromSource(FrameSource source, StateCallback observer);

    void captureFrame(ImageSize imageSize, StateCallback observer, int degrees);

    void record(File outputFile, FlashMode flashMode, CaptureListener observer);

    void stop();

    EncodedOutput getOutput();
}
