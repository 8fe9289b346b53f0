/*
 * Keeps the open camera, its CameraSettings and its info in volatile fields shared by the
 * background task thread, the camera's callbacks and the callers' threads. open and close go
 * through releaseCamera, which resets every field, so a fresh open starts clean. startPreview
 * configures sizes and format before starting. It installs the frame callback that tells preview
 * started listeners of the first frame and hands frames to the PreviewFrameCallback. Photo and
 * video capture set the capturing flag, and video recording also holds a MediaRecorder under the
 * instance lock.
 */
package com.facebook.optic;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.facebook.optic.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * The process-wide wrapper of the one open android.hardware.Camera. Open, close, preview, photo
 * and video operations run one at a time on TaskExecutor's background thread and report to their
 * callback on the main thread; quick parameter changes run on the caller's thread.
 */
public final class CameraDevice {
    /**
     * Created lazily under the class lock by getInstance and never cleared.
     */
    private static CameraDevice instance;

    /** Side of the square focus and metering areas, in camera area units (-1000..1000). */
    private static final int AREA_SIZE = 200;

    /**
     * Copy-on-write because the camera's frame callback iterates this list while other threads add
     * and remove listeners.
     */
    private final List<PreviewStartedListener> previewStartedListeners = new CopyOnWriteArrayList<>();
    private final CameraConfigurator configurator = new CameraConfigurator();

    /**
     * Set last in open and cleared first in releaseCamera, so a non-null camera means the settings
     * were already set; readers still copy fields into locals and re-check them, since a release
     * can run between two reads.
     */
    private volatile Camera camera;
    private volatile CameraSettings parameters;
    private volatile Camera.CameraInfo cameraInfo;
    private volatile boolean previewing;
    private volatile boolean capturing;
    /**
     * Cleared when a preview starts or the camera is released, and set by the first frame; it
     * decides whether a newly added listener is told at once.
     */
    private volatile boolean firstFrameSeen;
    private volatile PreviewFrameCallback frameCallback;
    /**
     * Nothing in this class clears this once enableCallbackBuffers has set it.
     */
    private volatile boolean callbackBuffers;
    /**
     * Read and written only under the instance lock; non-null exactly while a started recording
     * has not been stopped or released.
     */
    private MediaRecorder mediaRecorder;
    /**
     * -1 while no camera is open; otherwise the id the open camera was opened with, used to look
     * up its CamcorderProfile.
     */
    private int cameraId = -1;

    private CameraDevice() {
    }

    public static synchronized CameraDevice getInstance() {
        if (instance == null) {
            instance = new CameraDevice();
        }
        return instance;
    }

    /**
     * Opens the first camera with the given facing; an open camera is closed first.
     */
    public void open(final LensFacing facing, CameraCallback<Void> callback) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Because it releases first, a failed open, including one with no matching camera,
                // still leaves the previous camera closed and all fields reset.
                releaseCamera();
                int wanted = facing == LensFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                    Camera.getCameraInfo(id, info);
                    if (info.facing == wanted) {
                        // If Camera.open throws, nothing below runs and the fields stay as
                        // releaseCamera left them.
                        Camera opened = Camera.open(id);
                        cameraId = id;
                        // info is reused on each loop pass, but the loop returns right after a
                        // match, so cameraInfo holds the info of the matching camera.
                        cameraInfo = info;
                        parameters = CameraSettings.getInstance(opened, id);
                        // Published after parameters so that any thread seeing a camera also sees
                        // its settings.
                        camera = opened;
                        configurator.onCameraOpened(parameters);
                        return null;
                    }
                }
                throw new RuntimeException("No camera facing " + facing);
            }
        }), callback);
    }

    public void close(CameraCallback<Void> callback) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                releaseCamera();
                return null;
            }
        }), callback);
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * The settings of the open camera; null while none is open.
     */
    public CameraSettings getParameters() {
        return parameters;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Degrees the sensor image is turned from the device's natural orientation; 0 while closed.
     */
    public int getCameraOrientation() {
        Camera.CameraInfo info = cameraInfo;
        return info == null ? 0 : info.orientation;
    }

    /**
     * Starts the preview into the texture with a preview size near width x height and sizes
     * fitting the qualities; the chosen preview size is reported. Preview started listeners hear
     * of the first frame.
     */
    public void startPreview(
            final SurfaceTexture surfaceTexture,
            final LensFacing facing,
            final int displayRotation,
            final int width,
            final int height,
            final CaptureQuality photoQuality,
            final CaptureQuality videoQuality,
            final CameraErrorListener errorListener,
            CameraCallback<Camera.Size> callback,
            final boolean recordingHint) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Camera.Size>() {
            @Override
            public Camera.Size call() throws Exception {
                Camera openCamera = requireCamera();
                // Camera errors arrive as an int code and are passed on wrapped in a
                // RuntimeException; with no errorListener they are dropped.
                openCamera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        if (errorListener != null) {
                            errorListener.onError(new RuntimeException("Camera error " + error));
                        }
                    }
                });
                // Sizes for the qualities are configured before the preview size is chosen against
                // width x height; then the NV21 format and the recording hint are set, and all of
                // it is applied together before the preview starts.
                configurator.configureSizes(parameters, photoQuality, videoQuality);
                configurator.choosePreviewSize(parameters, width, height);
                parameters.setNv21PreviewFormat();
                parameters.setRecordingHint(recordingHint);
                parameters.applyParameters(true);
                openCamera.setDisplayOrientation(computeDisplayOrientation(displayRotation));
                openCamera.setPreviewTexture(surfaceTexture);
                // Reset before the new callback is installed, so listeners hear of the first frame
                // of this preview rather than an earlier one.
                firstFrameSeen = false;
                installPreviewCallback(openCamera);
                openCamera.startPreview();
                previewing = true;
                // The size reported is the one read back from the settings after they were
                // applied.
                return parameters.getPreviewSize();
            }
        }), callback);
    }

    /**
     * Display orientation for a Surface.ROTATION_# value, mirrored for a front camera.
     */
    private int computeDisplayOrientation(int displayRotation) {
        // Example: a back camera with orientation 90 at ROTATION_90 (1) gives (90 - 90 + 360) %
        // 360 = 0; a front camera with orientation 270 at ROTATION_0 gives (360 - 270) % 360 = 90,
        // where the extra step undoes the front camera's mirroring.
        int degrees = displayRotation * 90;
        Camera.CameraInfo info = cameraInfo;
        if (info == null) {
            return 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void setDisplayOrientation(int degrees) {
        // Runs on the caller's thread and does nothing while the camera is closed; the degrees are
        // passed on as given.
        Camera openCamera = camera;
        if (openCamera != null) {
            openCamera.setDisplayOrientation(degrees);
        }
    }

    /**
     * Sets the rotation written into pictures for a Surface.ROTATION_# display rotation.
     */
    public void setRotation(final int displayRotation, CameraCallback<Void> callback) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                requireCamera();
                // Example: a back camera with orientation 90 at ROTATION_90 gives (90 + 90) % 360
                // = 180, and a front camera with orientation 270 at ROTATION_90 gives (270 - 90 +
                // 360) % 360 = 180. requireCamera runs first and tasks run one at a time, so
                // cameraInfo is set here.
                int degrees = displayRotation * 90;
                Camera.CameraInfo info = cameraInfo;
                int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (info.orientation - degrees + 360) % 360
                        : (info.orientation + degrees) % 360;
                parameters.setRotation(rotation);
                return null;
            }
        }), callback);
    }

    public void addPreviewStartedListener(PreviewStartedListener listener) {
        // Duplicates are skipped, but the immediate call below happens whether or not the listener
        // was already present.
        if (!previewStartedListeners.contains(listener)) {
            previewStartedListeners.add(listener);
        }
        // A listener added after the first frame is told at once.
        if (firstFrameSeen) {
            listener.onPreviewStarted();
        }
    }

    public void removePreviewStartedListener(PreviewStartedListener listener) {
        previewStartedListeners.remove(listener);
    }

    /**
     * Frames are then delivered into buffers given with addCallbackBuffer.
     */
    public void enableCallbackBuffers() {
        callbackBuffers = true;
        Camera openCamera = camera;
        // A running preview gets the buffered callback now; otherwise the next startPreview
        // installs it.
        if (openCamera != null && previewing) {
            installPreviewCallback(openCamera);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        Camera openCamera = camera;
        // Ignored while the camera is closed; in buffer mode, frames arrive only while buffers
        // queued here are available.
        if (openCamera != null) {
            openCamera.addCallbackBuffer(buffer);
        }
    }

    /**
     * A null callback stops frame delivery; preview started listeners still hear of the first
     * frame.
     */
    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        frameCallback = callback;
    }

    private void installPreviewCallback(Camera openCamera) {
        Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                // Listeners are told from inside onPreviewFrame, once per preview start.
                if (!firstFrameSeen) {
                    firstFrameSeen = true;
                    for (PreviewStartedListener listener : previewStartedListeners) {
                        listener.onPreviewStarted();
                    }
                }
                // Copied into locals because both fields can be changed or cleared from other
                // threads during this call.
                PreviewFrameCallback callback = frameCallback;
                CameraSettings settings = parameters;
                if (callback != null && settings != null && data != null) {
                    Camera.Size size = settings.getPreviewSize();
                    callback.onFrame(data, size.width, size.height);
                }
                // The buffer is queued again right after onFrame returns, so a frame callback must
                // copy any data it wants to keep.
                if (callbackBuffers && data != null) {
                    frameCamera.addCallbackBuffer(data);
                }
            }
        };
        // The mode is fixed when the callback is installed; a later change to callbackBuffers
        // needs a reinstall, which enableCallbackBuffers does.
        if (callbackBuffers) {
            openCamera.setPreviewCallbackWithBuffer(previewCallback);
        } else {
            openCamera.setPreviewCallback(previewCallback);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Stops the preview; the camera stays open.
     */
    public void stopRecording() {
        // Runs on the caller's thread and leaves capturing, the recorder and the frame callback
        // untouched.
        Camera openCamera = camera;
        if (openCamera != null) {
            openCamera.stopPreview();
        }
        previewing = false;
    }

    /**
     * Takes a JPEG picture; the preview starts again afterwards.
     */
    public void takePicture(final CameraCallback<byte[]> callback) {
        final Camera openCamera = camera;
        // Runs on the caller's thread, not on the task thread; with no camera open, the callback
        // fails at once.
        if (openCamera == null) {
            callback.onError(new IllegalStateException("Camera is not open"));
            return;
        }
        capturing = true;
        try {
            // The shutter and raw callbacks are null, so only the JPEG callback runs; the camera
            // stops its preview to take the picture, hence the restart below.
            openCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera pictureCamera) {
                    capturing = false;
                    // A failed restart only clears previewing; the picture is still delivered.
                    try {
                        pictureCamera.startPreview();
                        previewing = true;
                    } catch (RuntimeException e) {
                        previewing = false;
                    }
                    callback.onSuccess(data);
                }
            });
        } catch (RuntimeException e) {
            // If takePicture throws at once, no picture callback will come, so capturing is
            // cleared here.
            capturing = false;
            callback.onError(e);
        }
    }

    /**
     * Records video and audio from the open camera into the file, at the camera's high profile.
     */
    public void startVideoRecording(CameraCallback<Void> callback, final File output) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Camera openCamera = requireCamera();
                MediaRecorder recorder = new MediaRecorder();
                // The camera is unlocked so MediaRecorder can use it; the failure path below locks
                // it again so the app keeps the camera.
                openCamera.unlock();
                try {
                    recorder.setCamera(openCamera);
                    // The sources are set before setProfile, which sets the output format and
                    // encoders that MediaRecorder needs after its sources.
                    recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                    recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
                    recorder.setOutputFile(output.getAbsolutePath());
                    // The hint is the sensor orientation from cameraInfo, not the display
                    // rotation.
                    recorder.setOrientationHint(getCameraOrientation());
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    // The recorder is released and the exception rethrown, so the task fails and
                    // mediaRecorder stays null.
                    recorder.release();
                    openCamera.lock();
                    throw e;
                }
                // Published only after start has succeeded, so isRecordingVideo is true only for a
                // running recorder.
                synchronized (CameraDevice.this) {
                    mediaRecorder = recorder;
                }
                capturing = true;
                return null;
            }
        }), callback);
    }

    public synchronized boolean isRecordingVideo() {
        return mediaRecorder != null;
    }

    /**
     * Stops recording and locks the camera again; afterTask then runs on the background thread
     * before the callback hears of the result. An error after stopping goes to the error listener.
     */
    public void stopVideoRecording(CameraCallback<Void> callback, final Runnable afterTask, final CameraErrorListener errorListener) {
        TaskExecutor.submit(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                MediaRecorder recorder;
                // Taking and clearing the recorder under the lock makes a second stop find null
                // and fail with IllegalStateException.
                synchronized (CameraDevice.this) {
                    recorder = mediaRecorder;
                    mediaRecorder = null;
                }
                capturing = false;
                if (recorder == null) {
                    throw new IllegalStateException("Not recording video");
                }
                // If stop throws, the finally block still releases the recorder and relocks the
                // camera; the exception then fails the task and afterTask is skipped.
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    Camera openCamera = camera;
                    if (openCamera != null) {
                        openCamera.lock();
                    }
                }
                // A failure in afterTask goes to errorListener, or is dropped when there is none,
                // and the callback still hears of success.
                try {
                    afterTask.run();
                } catch (RuntimeException e) {
                    if (errorListener != null) {
                        errorListener.onError(e);
                    }
                }
                return null;
            }
        }), callback);
    }

    /**
     * True while a picture is being taken or video recorded.
     */
    public boolean isCapturing() {
        return capturing;
    }

    /**
     * Focuses on a point given in camera area coordinates (-1000..1000).
     */
    public void setFocusPoint(int x, int y) {
        Camera openCamera = camera;
        CameraSettings settings = parameters;
        // Ignored while the camera is closed or when the settings report no support for focus
        // areas.
        if (openCamera == null || settings == null || !settings.isFocusAreaSupported()) {
            return;
        }
        // Switches to auto focus so the area is used; cancelAutoFocus before autoFocus restarts
        // any scan already running, and the null callback ignores the result.
        settings.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // 1000 is the largest weight a camera area may have.
        settings.setFocusAreas(Collections.singletonList(new Camera.Area(areaAround(x, y), 1000)));
        settings.applyParameters(true);
        openCamera.cancelAutoFocus();
        openCamera.autoFocus(null);
    }

    /**
     * Meters on a point given in camera area coordinates (-1000..1000).
     */
    public void setMeteringPoint(int x, int y) {
        CameraSettings settings = parameters;
        if (camera == null || settings == null || !settings.isMeteringSupported()) {
            return;
        }
        settings.setMeteringAreas(Collections.singletonList(new Camera.Area(areaAround(x, y), 1000)));
    }

    /**
     * Centre-weighted metering uses the middle third of the frame; turning it off clears the
     * metering areas.
     */
    public void setCenterWeightedMetering(boolean enable) {
        CameraSettings settings = parameters;
        if (camera == null || settings == null || !settings.isMeteringSupported()) {
            return;
        }
        if (enable) {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(new Rect(-333, -333, 333, 333), 1000));
            settings.setMeteringAreas(areas);
        } else {
            // Null areas hand metering back to the camera's default.
            settings.setMeteringAreas(null);
        }
    }

    private static Rect areaAround(int x, int y) {
        // Clamped so the whole square stays in range. Example: (950, -1000) gives left = min(800,
        // 850) = 800 and top = max(-1000, -1100) = -1000, so the result is Rect(800, -1000, 1000,
        // -800).
        int left = Math.max(-1000, Math.min(1000 - AREA_SIZE, x - AREA_SIZE / 2));
        int top = Math.max(-1000, Math.min(1000 - AREA_SIZE, y - AREA_SIZE / 2));
        return new Rect(left, top, left + AREA_SIZE, top + AREA_SIZE);
    }

    public boolean isZoomSupported() {
        CameraSettings settings = parameters;
        return camera != null && settings != null && settings.isZoomSupported();
    }

    public int getMaxZoom() {
        CameraSettings settings = parameters;
        return camera != null && settings != null ? settings.getMaxZoom() : 0;
    }

    public int getZoomLevel() {
        CameraSettings settings = parameters;
        return camera != null && settings != null ? settings.getZoom() : 0;
    }

    public void setZoomLevel(int zoomLevel) {
        CameraSettings settings = parameters;
        if (camera != null && settings != null && settings.isZoomSupported()) {
            // The level is passed on unchecked; getMaxZoom gives its upper bound.
            settings.setZoom(zoomLevel);
        }
    }

    private Camera requireCamera() {
        Camera openCamera = camera;
        if (openCamera == null) {
            // Makes tasks fail with a clear message when they run after close or before open.
            throw new IllegalStateException("Camera is not open");
        }
        return openCamera;
    }

    private void releaseCamera() {
        Camera openCamera = camera;
        // Cleared first so methods on callers' threads see the camera as closed while it is torn
        // down.
        camera = null;
        if (openCamera != null) {
            CameraSettings settings = parameters;
            if (settings != null) {
                configurator.onCameraClosed(settings);
            }
            synchronized (this) {
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
            // The callbacks are removed before stopping, so no frame or error reaches listeners
            // from a released camera.
            openCamera.setPreviewCallback(null);
            openCamera.setErrorCallback(null);
            openCamera.stopPreview();
            openCamera.release();
        }
        // The rest is reset even when no camera was open, so a second release only resets the
        // fields again.
        parameters = null;
        cameraInfo = null;
        cameraId = -1;
        previewing = false;
        capturing = false;
        firstFrameSeen = false;
    }
}
