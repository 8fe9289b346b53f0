/*
 * Wraps one camera device and a CameraCoordinator session behind preview, photo, recording, flip
 * and gesture calls. The constructor opens the camera through CameraFactory and wires pinch and
 * tap gesture controllers to a shared GestureDispatcher that calls back into this controller.
 * Starting preview first needs the view's size, and waits for layout with View.post when the view
 * has none yet. configureSession then picks preview, photo and video sizes, builds capture params
 * with the current rotation and applies them to the session, with results passed along through
 * wrapper callbacks. An OrientationEventListener feeds display rotation to the session, but it is
 * only enabled when orientationLocked is set, and rotation changes are dropped while recording.
 */
package com.facebook.cameracore.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.facebook.cameracore.api.AbstractCaptureCallback;
import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.SizeSelection;
import com.facebook.cameracore.api.SizeSelector;
import com.facebook.cameracore.capture2.CameraCoordinator;
import com.facebook.cameracore.capture2.CaptureConfig;
import com.facebook.cameracore.lifecycle.CameraFactory;
import com.facebook.cameracore.mediapipeline.output.PhotoSaver;
import com.facebook.cameracore.mediapipeline.encoding.EncodedOutput;
import com.facebook.cameracore.mediapipeline.render.RenderEffect;
import com.facebook.cameracore.settings.CameraCoreHolder;
import com.facebook.cameracore.settings.Observer;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.cameracore.settings.StateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simplified interface for high-level control of the Camera.
 */
@TargetApi(value = 16)
public final class CameraController {
    /**
     * Receives preview views, effects, rotation, sizes, capture params and photo or video requests
     * from this controller.
     */
    private final CameraCoordinator cameraSession;
    final Capability capabilities;
    private final Context context;
    private final Observer cameraSettings;
    private final SettingsProvider deviceSettings;
    CameraFacing cameraDevice;
    CameraOptions options;
    /**
     * Replaced by openCamera at construction and on each flip; most methods dereference it without
     * a null check, so they depend on the constructor having set it.
     */
    private com.facebook.cameracore.api.CameraController camera;
    /**
     * Kept in the order added; the whole list is handed to the session each time one is added, and
     * duplicates are not filtered.
     */
    private final List<RenderEffect> frameProcessors = new ArrayList<>();
    private CameraConfig captureRequest;
    WindowManager windowManager;
    ControllerListener listener;
    OrientationEventListener orientationListener;
    // one of the Surface.ROTATION_# constants
    private int rotation;
    /**
     * Rebuilt by configureSession from the chosen photo and video sizes and the rotation at that
     * moment, so a later rotation change does not alter it.
     */
    private CaptureParams cameraConfig;
    /**
     * Preview size from the last SizeSelector result; passed to cameraSession.setCamera.
     */
    private ImageSize outputSize;
    /**
     * Null until a preview view with nonzero width and height has been measured; startCamera only
     * starts the camera once this is set.
     */
    ImageSize viewSize;
    private PhotoSaver sizeCalculator;
    /**
     * Holds the selection's video size; whenStopped passes it to requestFrame, so it is null until
     * configureSession has run.
     */
    private ImageSize previewSize;
    /**
     * Photo size from the last selection; null until configureSession succeeds, in which case
     * getPhotoSize also returns null.
     */
    private ImageSize photoSize;
    private final SizeProvider sizeProvider;
    private GestureDispatcher gestureHub;
    private PinchGestureController pinchController;
    private TapGestureController tapController;

    /**
     * Read in startPreview and when a recording ends or fails to decide whether orientation
     * tracking is switched on.
     */
    boolean orientationLocked = false;
    /**
     * With no SizeProvider, all three preset sizes are null, so SizeSelector chooses every size
     * from the camera's lists.
     */
    private static final SizeSelection DEFAULT_SELECTION =
            new SizeSelection(null, null, null);

    /**
     * Order matters: cameraDevice and options must be assigned before openCamera reads them, and
     * the camera is opened before the gesture controllers are created. sizeProvider is assigned
     * last, which works only because configureSession reads it later, after a preview start.
     */
    public CameraController(
            Context context,
            CameraFacing facing,
            Capability capability,
            CameraOptions options,
            CameraCoordinator session,
            SizeProvider sizeProvider) {
        this.context = context;

        // Both settings fields stay null, so openCamera passes a null settings provider to
        // CameraFactory.
        cameraSettings = null;
        deviceSettings = null;

        this.cameraDevice = facing;
        this.capabilities = capability;
        this.options = options;
        this.cameraSession = session;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        orientationListener =
                new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        Display display = windowManager.getDefaultDisplay();
                        // Display.isValid exists only from API 17, so older devices skip the check
                        // through the short-circuit and always take the rotation.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                                display.isValid()) {
                            setRotation(display.getRotation());
                        }
                    }
                };
        // Disabled straight away so no rotation events arrive until startPreview enables tracking
        // under orientationLocked.
        orientationListener.disable();
        rotation = Surface.ROTATION_0;
        openCamera();
        gestureHub = new GestureDispatcher(this);
        pinchController = new PinchGestureController(
                context,
                gestureHub);
        tapController = new TapGestureController(
                context,
                gestureHub);
        tapController.setTapCallback(new TapCallback() {
            @Override
            public void onTap() {
                if (listener != null) {
                }
            }
        });
        // The option flags are read only here; changing them later does not add or remove gesture
        // listeners.
        if (options.enablePinchZoom) {
            gestureHub.addListener(pinchController);
        }
        if (options.enableTapFocus) {
            gestureHub.addListener(tapController);
        }
        this.sizeProvider = sizeProvider;
    }

    /**
     * The session is resumed before the camera starts. If no view size is known yet, startCamera
     * only reports onStarted, and the real start happens later through startPreviewOnSurface.
     */
    public void startPreview(CaptureCallback callback) {
        cameraSession.resume();
        if (orientationLocked) {
            orientationListener.enable();
        }
        startCamera(callback);
    }

    public void stop() {
        stopCamera();
    }

    private void stopCamera() {
        orientationListener.disable();
        if (camera != null) {
            camera.startPreview();
        }
        cameraSession.pause();
    }

    public void pause() {
        cameraSession.release();
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * With the camera closed, only onStarted is reported and the facing stays the same. Otherwise
     * the facing is switched only after the takeSnapshot call finishes and Capability allows it;
     * then a new camera is created and started with the caller's callback.
     */
    public void flipCamera(
            final CaptureCallback callback
    ) {
        if (!camera.isOpen()) {
            callback.onStarted();
        } else {
            camera.takeSnapshot(
                    new CaptureCallback() {
                        @Override
                        public void onStarted() {
                            callback.onStarted();
                        }

                        @Override
                        public void onFinished() {
                            // A false result leaves cameraDevice unchanged and reports the failure
                            // instead.
                            if (capabilities.isSupported()) {
                                cameraDevice = cameraDevice.opposite();
                                openCamera();
                                startCamera(callback);
                            } else {
                                callback.onFailed(new IllegalStateException(
                                        "Unable to flip the camera in a detached state"));
                            }
                        }

                        @Override
                        public void onFailed(Throwable result) {
                            callback.onFailed(result);
                        }
                    }
            );
        }
    }

    /**
     * The SurfaceView is registered with the session before the preview start is attempted.
     */
    public void startPreviewOnSurface(
            final SurfaceView view,
            final CaptureCallback callback
    ) {
        cameraSession.addPreviewView(view);
        startPreviewOn(view, callback);
    }

    private void startPreviewOn(
            final View view,
            final CaptureCallback callback
    ) {
        // A width or height of 0 means the view has not been laid out, so the start is deferred
        // until after layout. The touch handler and the gesture controllers' view references below
        // are set immediately either way.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            viewSize = new ImageSize(view.getWidth(), view.getHeight());
            startPreviewWithSize(viewSize, callback);
        } else {
            postPreviewStart(view, callback);
        }
        gestureHub.setTouchHandler(cameraSession.getTouchHandler(view));
        // The gesture controllers scale touches on the preview by its size.
        tapController.view = view;
        pinchController.view = view;
    }

    /**
     * A closed camera fails at once with code 3, and nothing is sent to the session.
     */
    public void takePhoto(
            final BitmapCaptureListener photoListener,
            final File photoFile,
            final ImageSize photoSize,
            final CameraConfig params) {
        if (!camera.isOpen()) {
            photoListener.onFailed(new CameraOperationException(
                    3,
                    "The camera must be open to take a photo"));
            return;
        }
        // A null photoSize falls back to the configured size adjusted for rotation, which is
        // itself null before configureSession has succeeded.
        final ImageSize size = photoSize == null ? this.getPhotoSize() : photoSize;
        this.cameraSession.takePhoto(
            CaptureConfig.builder()
                .outputFile(photoFile)
                .outputSize(size)
                .listener(photoListener)
                .cameraConfig(params)
                .photoSaver(sizeCalculator)
                .build());
    }

    /**
     * Orientation tracking is disabled so the rotation stays fixed from here until the recording
     * ends or fails.
     */
    public void startRecording(
        final File videoFile,
        final CaptureListener captureListener,
        final FlashMode flashMode) {
        orientationListener.disable();
        if (this.camera != null && this.camera.isRecording()) {
            // The recording request is issued only once this call finishes; a failure here
            // re-enables orientation.
            this.whenStopped(
                new AbstractCaptureCallback() {
                    @Override
                    public void onFinished() {
                        CameraController.this.startRecordingInternal(videoFile, captureListener, flashMode);
                    }

                    @Override
                    public void onFailed(final Throwable failedError) {
                        if (CameraController.this.orientationLocked) {
                            CameraController.this.orientationListener.enable();
                        }
                        captureListener.onCaptureFailed(
                                new CameraException("Unable to prepare for recording", failedError));
                    }
                }
            );
        } else {
            captureListener.onCaptureFailed(
                    new CameraException("Camera cannot record as it is not open"));
        }
    }


    public void addFrameProcessor(RenderEffect processor) {
        frameProcessors.add(processor);
        cameraSession.setEffects(frameProcessors);
    }

    public int getSensorOrientation() {
        try {
            CameraCapabilities cameraInfo = camera.getCapabilities();
            if (cameraInfo != null) {
                return cameraInfo.getMaxZoom();
            }
        } catch (CameraException e) {
        }
        return 0;
    }

    public int getCameraId() {
        return camera.getRotation();
    }

    /**
     * Returns false unless the camera exists, is open, reports isRecording and has capabilities; a
     * CameraException also yields false. Capabilities are fetched twice.
     */
    public boolean isZoomSupported() {
        boolean zoomSupported = false;
        try {
            if (camera != null &&
                    camera.isOpen() &&
                    camera.isRecording() &&
                    camera.getCapabilities() != null) {
                zoomSupported = camera.getCapabilities().isZoomSupported();
            }
        } catch (CameraException e) {
        }
        return zoomSupported;
    }

    public boolean isFlashSupported() {
        boolean flashSupported = false;
        try {
            if (camera != null &&
                    camera.isOpen() &&
                    camera.isRecording() &&
                    camera.getCapabilities() != null) {
                flashSupported = camera.getCapabilities().isStabilizationSupported();
            }
        } catch (CameraException e) {
        }
        return flashSupported;
    }

    public com.facebook.cameracore.api.CameraController getCamera() {
        return camera;
    }

    public CameraCoordinator getCameraSession() {
        return cameraSession;
    }

    /**
     * Only in the STOPPED or STOP_STARTED session states does this wait on requestFrame for
     * previewSize before finishing; in every other state it finishes at once. A null callback is
     * allowed on both paths.
     */
    public void whenStopped(final CaptureCallback callback) {
        if (this.cameraSession.getCameraSettings() == EncodedOutput.STOPPED
                || this.cameraSession.getCameraSettings() == EncodedOutput.STOP_STARTED) {
            this.cameraSession.requestFrame(this.previewSize, new StateCallback() {
                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onError(final Throwable failedError) {
                    if (callback != null) {
                        callback.onFailed(failedError);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * Valid values are 0 to 3, the ROTATION_0 to ROTATION_270 constants. While recording, a
     * changed rotation is dropped rather than queued. For example, if the field is 0 and 1 arrives
     * during recording, nothing changes; the next event with 1 after recording is applied because
     * the field is still 0.
     */
    private void setRotation(int newRotation) {
        if (newRotation < Surface.ROTATION_0 || newRotation > Surface.ROTATION_270) {
            throw new IllegalArgumentException("Rotation must use the Surface.ROTATION_# constants");
        } else {
            if (this.rotation != newRotation) {
                if (this.cameraSession.getCameraSettings() == EncodedOutput.RECORDING ||
                        this.cameraSession.getCameraSettings() == EncodedOutput.RECORDING_STARTED) {
                    return;
                }

                this.rotation = newRotation;
                this.cameraSession.setRotation(this.rotation);
            }
        }
    }

    /**
     * The wrapper re-enables orientation tracking, if locked, before passing on a completion or a
     * failure, so tracking resumes whichever way the recording ends.
     */
    private void startRecordingInternal(final File videoFile, final CaptureListener captureListener, final FlashMode flashMode) {
        this.cameraSession.saveCapture(
            videoFile,
            new CaptureListener() {
                @Override
                public void onCaptureStarted() {
                    captureListener.onCaptureStarted();
                }

                @Override
                public void onCaptureCompleted() {
                    if (CameraController.this.orientationLocked) {
                        CameraController.this.orientationListener.enable();
                    }

                    captureListener.onCaptureCompleted();
                }

                @Override
                public void onCaptureFailed(final CameraException exception) {
                    if (CameraController.this.orientationLocked) {
                        CameraController.this.orientationListener.enable();
                    }

                    captureListener.onCaptureFailed(exception);
                }
            },
            flashMode);
    }

    /**
     * The caller's onFinished is held back; finishing this operation instead continues with
     * configureSession at the given size, which reports to the caller later.
     */
    private CaptureCallback createPreviewCallback(final ImageSize size, final CaptureCallback callback) {
        return new CaptureCallback() {
            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onFinished() {
                configureSession(size, callback);
            }

            @Override
            public void onFailed(Throwable result) {
                callback.onFailed(result);
            }
        };
    }

    /**
     * Width and height are swapped for rotations 0 and 2 and left as they are for 1, 3 or any
     * other value. Example: a 4000x3000 photo size at rotation 0 returns 3000x4000; at rotation 1
     * it returns 4000x3000.
     */
    private ImageSize getPhotoSize() {
        if (this.photoSize == null) {
            return null;
        } else {
            switch(this.rotation) {
                case 0:
                case 2:
                    return new ImageSize(this.photoSize.height, this.photoSize.width);
                case 1:
                case 3:
                default:
                    return this.photoSize;
            }
        }
    }

    /**
     * Any exception, including a null capability list or a null chosen size, is sent to
     * reportError and is never thrown to the caller.
     */
    protected void configureSession(ImageSize viewfinderSize, final CaptureCallback finalCallback) {
        try {
            CameraCapabilities cameraInfo = camera.getCapabilities();
            SizeSelection predefinedSizeSelection = DEFAULT_SELECTION;
            if (sizeProvider != null) {
                predefinedSizeSelection = sizeProvider.getSizeSelection();
            }
            // Find the sizes that will satisfy all size checks.
            SizeSelection sizeSelection = SizeSelector.chooseSizes(
                viewfinderSize,
                cameraInfo.getPreviewSizes(),
                cameraInfo.getPhotoSizes(),
                cameraInfo.getVideoSizes(),
                predefinedSizeSelection.previewSize,
                predefinedSizeSelection.photoSize,
                predefinedSizeSelection.videoSize);

            // The three chosen sizes are stored in fields named differently from the selection:
            // preview goes to outputSize and video goes to previewSize.
            outputSize = sizeSelection.previewSize;
            photoSize = sizeSelection.photoSize;
            previewSize = sizeSelection.videoSize;

            cameraConfig = new CaptureParams(
                photoSize.width,
                photoSize.height,
                previewSize.width,
                previewSize.height,
                rotation
            );

            // Auto exposure is turned on only when the chosen preview size equals the chosen video
            // size.
            captureRequest = new CameraConfigBuilder().setAutoExposure(outputSize.isSameSize(previewSize)).build();
            // The camera and params must reach the session before applyCaptureParams runs.
            cameraSession.setCamera(camera, cameraConfig, outputSize);

            cameraSession.applyCaptureParams(createStartCallback(finalCallback), captureRequest);
        } catch (Exception e) {
            reportError(finalCallback, e);
        }
    }

    /**
     * In any mode other than PHOTO, the final onFinished waits for whenStopped; PHOTO mode
     * finishes immediately. Failures go through reportError.
     */
    private CaptureCallback createStartCallback(final CaptureCallback finalCallback) {
        return new CaptureCallback() {
            @Override
            public void onStarted() {
                finalCallback.onStarted();
            }

            @Override
            public void onFinished() {
                if (CameraController.this.options.mode != CameraMode.PHOTO) {
                    CameraController.this.whenStopped(finalCallback);
                } else {
                    finalCallback.onFinished();
                }
            }

            @Override
            public void onFailed(Throwable result) {
                reportError(finalCallback, result);
            }
        };
    }

    /**
     * Calls takeSnapshot, then reports the original error exactly once, on whichever of its
     * callbacks fires first. If takeSnapshot fails, that failure is attached to the error as
     * suppressed.
     */
    private void reportError(final CaptureCallback finalCallback, final Throwable error) {
        this.camera.takeSnapshot(new CaptureCallback() {
            // Guards against reporting twice if more than one snapshot callback fires.
            private boolean reported;

            private void report() {
                if (!reported) {
                    reported = true;
                    finalCallback.onFailed(error);
                }
            }

            @Override
            public void onStarted() {
                report();
            }

            @Override
            public void onFailed(Throwable result) {
                error.addSuppressed(result);
                report();
            }

            @Override
            public void onFinished() {
                report();
            }
        });
    }

    /**
     * An open camera finishes immediately without configuring the session; otherwise configuration
     * follows the camera operation through createPreviewCallback.
     */
    void startPreviewWithSize(final ImageSize viewfinderSize, final CaptureCallback finalCallback) {
        if (this.camera.isOpen()) {
            finalCallback.onFinished();
        } else {
            this.camera.takePhoto(this.createPreviewCallback(viewfinderSize, finalCallback));
        }
    }

    /**
     * Each call replaces the camera reference. The autofocus config comes from the
     * CameraCoreHolder instance for this context.
     */
    void openCamera() {
        camera = CameraFactory.create(
            context,
            cameraDevice,
            deviceSettings,
            options.cameraId,
            CameraCoreHolder.getInstance(context).getConfig().getAutoFocusConfig());
    }

    /**
     * Without a view size, only onStarted is reported, so the caller never receives onFinished
     * from this call.
     */
    void startCamera(CaptureCallback callback) {
        if (viewSize != null) {
            if (camera.isOpen()) {
                callback.onFinished();
            } else {
                camera.takePhoto(createPreviewCallback(viewSize, callback));
            }
        } else {
            // no view yet!
            callback.onStarted();
        }
    }

    /**
     * The Runnable runs after the view's pending layout; it measures the view again and overwrites
     * viewSize before starting.
     */
    private void postPreviewStart(final View view, final CaptureCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                CameraController.this.viewSize = new ImageSize(view.getWidth(), view.getHeight());
                CameraController.this.startPreviewWithSize(viewSize, callback);
            }
        });
    }

}
