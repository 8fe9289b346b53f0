package com.facebook.optic;

/**
 * Handles camera and media configuration.
 */
public interface CameraConfigListener {

    /**
     * Configure the preview and picture sizes for the requested qualities.
     *
     * @param settings - the camera settings
     * @param photoCaptureQuality - quality used to pick the picture size
     * @param videoCaptureQuality - quality used to pick the preview size
     */
    void configureSizes(CameraSettings settings, CaptureQuality photoCaptureQuality,
                        CaptureQuality videoCaptureQuality);

    /** Handle the opened camera */
    void onCameraOpened(CameraSettings settings);

    /** Clean up a closing camera */
    void onCameraClosed(CameraSettings settings);

    /**
     * Choose a preview size fitting the given width and height.
     */
    void choosePreviewSize(CameraSettings settings, int width, int height);
}
