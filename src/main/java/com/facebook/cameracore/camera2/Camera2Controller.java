package com.facebook.cameracore.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import com.facebook.cameracore.api.AbstractCaptureCallback;
import com.facebook.cameracore.api.BooleanListener;
import com.facebook.cameracore.api.BrightnessCallback;
import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.cameracore.api.CameraOptions;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureModes;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.FileUtils;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;
import com.facebook.cameracore.api.FocusModeSelector;
import com.facebook.cameracore.api.FrameData;
import com.facebook.cameracore.api.FrameListener;
import com.facebook.cameracore.api.FrameListenerGroup;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.ManualExposureSettings;
import com.facebook.cameracore.api.NoOpCaptureCallback;
import com.facebook.cameracore.api.ResultCallback;
import com.facebook.cameracore.api.ScreenBrightnessBooster;
import com.facebook.cameracore.api.SurfaceInfo;
import com.facebook.cameracore.settings.CameraParamUtils;
import com.facebook.cameracore.settings.SettingsProvider;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
public class Camera2Controller implements CameraController {

    /**
     * Builder behind the current repeating request. createRequest, startVideoSession and
     * triggerAutoFocus replace it, and setZoom and configure edit it in place. An edit only
     * reaches the camera when applyRepeatingRequest rebuilds and reissues it.
     */
    private CaptureRequest.Builder requestBuilder;

    /**
     * Null whenever no session is configured. applyRepeatingRequest quietly does nothing while it
     * is null, and closeCamera and stopRecording set it back to null.
     */
    CameraCaptureSession captureSession;
    private CameraOptions autoFocusLock;
    /**
     * Cached hardware id from getCameraId2. onOpened and applyMeteringRegions read camera
     * characteristics through it.
     */
    String cameraId;
    /**
     * Preview parameters stored by setPreviewParams and cleared by resetState. They supply the
     * output surfaces, the JPEG reader size and the recorder video size; for the recorder, its
     * rotation and frameRate fields are passed as width and height.
     */
    private CaptureParams cameraSettings;
    File outputFile;
    MediaRecorder mediaRecorder;
    BooleanListener sensitivityListener;
    /**
     * Volatile because takePhoto writes it on the caller's thread, while runnables on the main
     * thread read it.
     */
    volatile CaptureCallback stateCallback;
    Camera2Capabilities cameraCapabilities;
    CameraDevice cameraDevice;
    /**
     * Capture state read by processCaptureResult: 0 is idle preview, 1 waits for AF, 2 waits for
     * precapture to begin, 3 waits for precapture to end, and 4 means a still capture has been
     * issued.
     */
    private int state = 0;
    /**
     * Action to run once the focus/exposure sequence settles: 1 schedules a focus reset, 2 takes a
     * still, and 0 means none. When it is 3, AF results are diverted to onAutoFocusResult.
     */
    private int pendingOperation = 0;
    /**
     * Surfaces built by createOutputSurfaces: one per preview SurfaceTexture, then the frame
     * reader's surface. resetState releases each one.
     */
    private List<Surface> surfaces;
    /**
     * Display rotation, set by setPreviewParams and setZoomWithCallback. It is combined with
     * sensorOrientation and facing to give the JPEG orientation and the recorder orientation hint.
     */
    private int rotation;
    private ImageReader photoReader;
    private ImageReader frameReader;
    CameraManager cameraManager;
    CaptureListener photoCallback;
    CaptureListener videoCallback;

    private CameraConfig captureSettings;
    private final CameraFacing cameraFacing;

    private CameraConfig photoCaptureSettings;
    private ScreenBrightnessBooster flashStateHandler;

    SettingsProvider cameraLogger;
    final BackgroundHandler backgroundThread;
    int sensorOrientation;
    /**
     * Set true in onOpened and false in onClosed, handleCameraError and reportError. Volatile
     * because it is read from the caller, background and main threads.
     */
    volatile boolean opened;

    private FocusMode focusModeOverride;
    private final String sessionId;
    boolean isRecording;

    /**
     * Regions from focusAt or from center-weighted metering. applyFocusMode copies them into both
     * AF and AE regions of each builder it touches.
     */
    private MeteringRectangle[] meteringRegions;
    ZoomController zoomController;

    final FrameListenerGroup frameDispatcher;
    private final ManualExposureSettings exposureSettings;
    /**
     * Last applied flash mode and exposure compensation. applyPreviewSettings falls back to these
     * when a config leaves the value null, so an earlier choice carries over to later requests.
     */
    private FlashMode flashMode;
    private float exposureCompensation;
    /**
     * Shared by the ISO path and the luminance path. The sensitivity listener is told only when
     * this value flips.
     */
    private boolean highIso;
    /**
     * Wall-clock time in milliseconds of the last luminance sample. It limits the frame-brightness
     * scan to one run per second.
     */
    private long lastLuminanStateCheck;
    /**
     * Set by stopPreview. While it is true, takePhoto reports onStarted and does not open the
     * device.
     */
    private boolean releasing;
    /**
     * Counts AF results handled by onAutoFocusResult. Once the count exceeds 90, focus is unlocked
     * and reset.
     */
    private int autoFocusAttempts;

    static final String logTag = Camera2Controller.class.getName();

    public Camera2Controller(Context context, CameraFacing cameraFacing, SettingsProvider cameraLogger) {
        this.flashMode = FlashMode.OFF;
        this.exposureCompensation = 0.0f;
        this.lastLuminanStateCheck = 0L;
        this.releasing = false;
        this.autoFocusAttempts = 0;
        this.frameDispatcher = new FrameListenerGroup();
        this.exposureSettings = new ManualExposureSettings();
        // The defaults above are assigned before validation, but no system service is requested
        // until context and logger are known to be non-null.
        if (context == null || cameraLogger == null) {
            throw new IllegalArgumentException("Context or logger is null");
        }
        this.cameraManager = (CameraManager) context.getApplicationContext().getSystemService("camera");
        this.cameraFacing = cameraFacing;
        this.cameraLogger = cameraLogger;
        // The thread is only created here. openCameraDevice starts it before openCamera, because
        // device callbacks are delivered on its handler.
        this.backgroundThread = new BackgroundHandler("CameraBackgroundThread");
        this.flashStateHandler = new ScreenBrightnessBooster(context);
        // Random per-controller id. getCameraId returns this value, not the hardware camera id.
        this.sessionId = UUID.randomUUID().toString();
    }

    @Override
    public final CameraFacing getFacing() {
        return this.cameraFacing;
    }

    @Override
    public final boolean isOpen() {
        return this.opened;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the background thread when the controller is garbage-collected.
        this.backgroundThread.stop();
    }

    @Override
    public final String getCameraId() {
        return this.sessionId;
    }

    @Override
    public final void setZoom(int n) {
        if (!this.isOpen()) {
            Log.w(Camera2Controller.logTag, "Cannot set zoom level for a camera device that is not open");
            return;
        }
        // Returns early when the level is unchanged, which avoids rebuilding and reissuing the
        // repeating request.
        if (n == this.zoomController.getZoomLevel()) {
            return;
        }
        this.zoomController.setZoomLevel(n);
        try {
            // The new crop region goes into the live builder and is then reissued. The logger
            // records the level only if both steps succeed; otherwise error code 4 is posted to
            // stateCallback.
            this.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.zoomController.getCropRegion());
            this.applyRepeatingRequest();
            this.cameraLogger.getSettings().setZoomLevel(n);
        }
        catch (Exception ex) {
            this.postCameraError(4, "Failed to set zoom level", ex);
        }
    }

    @Override
    public final int getZoom() {
        if (!this.isOpen()) {
            Log.w(Camera2Controller.logTag, "Cannot get current zoom level for a camera device that is not open");
            // Reports 0 while closed, because zoomController only exists after onOpened.
            return 0;
        }
        return this.zoomController.getZoomLevel();
    }

    @Override
    public final void setZoomWithCallback(int n, ResultCallback<Void> resultCallback) {
        // The argument is stored as the rotation. The callback receives null on the same thread
        // whether or not the value changed, and the logger is updated only on a change.
        if (this.rotation == n) {
            resultCallback.onResult(null);
            return;
        }
        this.rotation = n;
        resultCallback.onResult(null);
        this.cameraLogger.getSettings().setOrientation(CameraParamUtils.orientationName(n));
    }

    @Override
    public final void setPreviewParams(CaptureParams cameraSettings) {
        // The settings are stored before checkCameraReady, because that check reads this field. If
        // the check throws, the new settings stay stored.
        this.cameraSettings = cameraSettings;
        this.checkCameraReady();
        this.rotation = cameraSettings.pixelFormat;
        this.cameraLogger.getSettings().setOrientation(CameraParamUtils.orientationName(this.rotation));
        // Only the first surface's size is logged as the preview size.
        if (!cameraSettings.getSurfaces().isEmpty()) {
            SurfaceInfo surfaceInfo = cameraSettings.getSurfaces().get(0);
            this.cameraLogger.getSettings().setPreviewSize(ImageSize.format(surfaceInfo.width, surfaceInfo.height));
        }
    }

    @Override
    public final void addFrameListener(FrameListener frameListener) {
        this.frameDispatcher.addListener(frameListener);
    }

    @Override
    public final boolean removeFrameListener(FrameListener frameListener) {
        return this.frameDispatcher.removeListener(frameListener);
    }

    @Override
    public final void configure(CameraConfig cameraConfig) {
        // Has no effect until some request builder exists. Calls made before the first session
        // request are dropped, including the flash mode they would have remembered.
        if (this.requestBuilder != null) {
            this.applyCaptureSettings(cameraConfig, this.requestBuilder);
        }
    }

    @Override
    public final void focusAt(float n, float n2) {
        this.checkCameraReady();
        try {
            // Computes metering regions from the two coordinates, the combined sensor/display
            // rotation and the camera characteristics, then starts a one-shot AF trigger. Any
            // failure is posted as error code 4.
            this.meteringRegions = FocusRegionCalculator.computeFocusRegion(CameraRotation.computeRotation(this.sensorOrientation, this.rotation, this.cameraFacing), (CameraCharacteristics)this.cameraManager.getCameraCharacteristics(this.cameraId), this.cameraFacing, n, n2);
            this.triggerAutoFocus();
        }
        catch (Exception ex) {
            this.postCameraError(4, "Failed to set focus point", ex);
        }
    }

    private String getCameraId2() throws CameraException {
        // The lookup runs only once; later calls return the cached id.
        if (this.cameraId != null) {
            return this.cameraId;
        }
        try {
            final String[] cameraIdList = this.cameraManager.getCameraIdList();
            // Picks the first camera whose LENS_FACING equals the value CameraRotation derives
            // from this controller's facing.
            for (String s : cameraIdList) {
                final Integer lensFacing = this.cameraManager.getCameraCharacteristics(s).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing.equals(CameraRotation.orientationOffsetFor(this.cameraFacing))) {
                    this.cameraId = s;
                    break;
                }
            }
            if (this.cameraId == null) {
                throw new CameraException(String.format("None of the %d cameras on this device face %s", (cameraIdList != null) ? cameraIdList.length : 0, this.cameraFacing.toString()));
            }
        }
        catch (Exception ex) {
            throw new CameraException("Failed to get characteristics for cameraId", ex);
        }
        catch (AssertionError assertionError) {
            throw new CameraException("Failed to get characteristics for cameraId", assertionError);
        }
        return this.cameraId;
    }

    @Override
    public final CameraCapabilities getCapabilities() throws CameraException {
        if (!this.isOpen()) {
            throw new CameraException("Camera must be open");
        }
        return this.cameraCapabilities;
    }

    @Override
    public final void takeSnapshot(final CaptureCallback captureCallback) {
        // Does nothing while closed, and in that case the callback is never called. Otherwise, on
        // the background handler, handleCameraError closes the session and device and posts
        // onFinished, then resetState releases surfaces, readers and the recorder.
        if (this.opened) {
            this.backgroundThread.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    Camera2Controller.this.handleCameraError(captureCallback, null);
                    Camera2Controller.this.resetState();
                }
            });
        }
    }

    private void closeFrameReader() {
        if (this.frameReader != null) {
            this.frameReader.close();
            this.frameReader = null;
        }
    }

    private void createFrameReader() {
        // A reader of any format other than 35 (YUV_420_888) is replaced. A YUV reader that
        // already exists is kept, so a second call in the same setup reuses it.
        if (this.frameReader != null && this.frameReader.getImageFormat() != 35) {
            this.closeFrameReader();
        }
        if (this.frameReader == null) {
            final SurfaceInfo surfaceInfo = this.cameraSettings.getSurfaces().get(0);
            // Sized from the first preview surface, with at most two images held at once. Frames
            // are handled on the background handler.
            this.frameReader = ImageReader.newInstance(surfaceInfo.width, surfaceInfo.height, 35, 2);
            this.frameReader.setOnImageAvailableListener(this.frameAvailableListener, this.backgroundThread.getHandler());
        }
    }

    @Override
    public final void startPreview() {
        // Delegates to takeSnapshot with the no-op callback. That closes the session and device
        // and resets per-session state.
        this.takeSnapshot(NoOpCaptureCallback.INSTANCE);
    }

    final void applyRepeatingRequest() throws CameraAccessException {
        // Builds from the current builder, so every earlier edit to requestBuilder takes effect
        // here. Results go to previewCaptureCallback, which drives processCaptureResult.
        if (this.captureSession != null) {
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.previewCaptureCallback, this.backgroundThread.getHandler());
        }
    }

    /**
     * Clears everything tied to one session. Surfaces and readers are released, and the recorder
     * is stopped first only while the recording flag is set, because MediaRecorder.stop is only
     * valid after start.
     */
    final void resetState() {
        this.cameraSettings = null;
        this.captureSettings = null;
        if (this.surfaces != null) {
            for (final Surface surface : this.surfaces) {
                surface.release();
            }
            this.surfaces = null;
        }
        this.photoCallback = null;
        this.outputFile = null;
        if (this.photoReader != null) {
            this.photoReader.close();
        }
        this.photoReader = null;
        this.closeFrameReader();
        if (this.mediaRecorder != null && this.isRecordingVideo()) {
            this.mediaRecorder.stop();
        }
        this.mediaRecorder = null;
        this.videoCallback = null;
        this.isRecording = false;
        this.photoCaptureSettings = null;
    }

    @Override
    public final int getMaxZoom() {
        // Returns rotation times 90; for example, rotation 2 gives 180.
        return this.rotation * 90;
    }

    @Override
    public final void stopPreview() {
        // Closes everything through startPreview(), then sets releasing so that later takePhoto
        // calls report onStarted and do not reopen the device.
        this.startPreview();
        this.releasing = true;
    }

    @Override
    public final synchronized void stopRecording() {
        // Closes the session only when isRecording() is true. The method is synchronized on the
        // same monitor as closeCamera.
        if (this.isRecording()) {
            this.captureSession.close();
            this.captureSession = null;
        }
    }

    @Override
    public final boolean isRecording() {
        // True when a session exists and the video-recording flag is clear.
        return this.captureSession != null && !this.isRecordingVideo();
    }

    @Override
    public final void addTorchListener(final BooleanListener sensitivityListener) {
        this.sensitivityListener = sensitivityListener;
    }

    @Override
    public final void takePhotoWithConfig(final CaptureCallback state, final CameraConfig captureSettings) {
        if (captureSettings == null) {
            throw new IllegalArgumentException("Capture settings is null");
        }
        this.checkCameraReady();
        // These settings feed every preview request later built by createRequest, resetFocusMode
        // and triggerAutoFocus, and startRecording reuses them for video.
        this.captureSettings = captureSettings;
        this.startPreview(state);
    }

    private void startPreview(final CaptureCallback captureCallback) {
        if (this.opened) {
            CaptureCallback restartCallback;
            // A null callback falls back to restartCallback, which only reports failures, as error
            // code 4 through stateCallback.
            if ((restartCallback = captureCallback) == null) {
                restartCallback = this.restartCallback;
            }
            touchApiLevel();
            try {
                // An existing session is kept and only its repeating request is rebuilt; otherwise
                // a new session is created. Exceptions reach the callback's onFailed on the
                // calling thread. Nothing happens while the device is closed.
                if (this.captureSession != null) {
                    this.startRepeatingRequest(restartCallback);
                    return;
                }
                this.createPreviewSession(restartCallback);
            }
            catch (Exception ex) {
                restartCallback.onFailed(new CameraException("Failed to start preview", ex));
            }
        }
    }

    final void startRepeatingRequest(final CaptureCallback captureCallback) throws CameraAccessException {
        // Returning to state 0 means a stale focus or capture sequence will not act on results of
        // the new request. onFinished is posted to the main thread only after the request has been
        // issued.
        this.state = 0;
        this.createRequest(this.surfaces, this.captureSettings);
        this.backgroundThread.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                captureCallback.onFinished();
            }
        });
    }

    private void createPreviewSession(final CaptureCallback captureCallback) throws CameraAccessException {
        if (this.photoReader == null) {
            // JPEG reader (format 256) sized from the preview settings, holding two images. Its
            // surface is a session output but is never added to the repeating request, so only
            // createStillCaptureBuilder targets it.
            this.photoReader = ImageReader.newInstance(this.cameraSettings.width, this.cameraSettings.height, 256, 2);
            this.photoReader.setOnImageAvailableListener(this.photoAvailableListener, this.backgroundThread.getHandler());
        }
        if (this.frameDispatcher != null) {
            this.createFrameReader();
        }
        // createOutputSurfaces calls createFrameReader again. That call reuses the reader created
        // just above.
        this.surfaces = this.createOutputSurfaces();
        final List<Surface> list = new ArrayList<>(this.surfaces.size() + 1);
        list.addAll(this.surfaces);
        list.add(this.photoReader.getSurface());
        // A session's outputs are fixed when it is created, so the JPEG surface must be in this
        // list before any still capture can target it.
        this.cameraDevice.createCaptureSession(list, new PreviewSessionCallback(this, captureCallback), this.backgroundThread.getHandler());
    }

    private void createRequest(final List<Surface> list, final CameraConfig cameraConfig) throws CameraAccessException {
        // Uses template 3 (TEMPLATE_RECORD) when the config's autoExposure flag is set, otherwise
        // template 1 (TEMPLATE_PREVIEW). The whole builder is replaced, but zoom survives because
        // applyPreviewSettings rewrites the crop region from zoomController.
        this.requestBuilder = this.cameraDevice.createCaptureRequest(cameraConfig.autoExposure ? 3 : 1);
        this.applyPreviewSettings(cameraConfig, this.requestBuilder);
        addSurfaceTargets(list, this.requestBuilder);
        this.applyRepeatingRequest();
    }

    private CaptureRequest.Builder createStillCaptureBuilder(final Surface surface, final CameraConfig cameraConfig) throws CameraAccessException {
        // Template 2 (TEMPLATE_STILL_CAPTURE) with the JPEG reader as its only target.
        // applyPreviewSettings can throw through checkCameraReady when the settings or surfaces
        // are missing.
        final CaptureRequest.Builder captureRequest = this.cameraDevice.createCaptureRequest(2);
        this.applyPreviewSettings(cameraConfig, captureRequest);
        captureRequest.addTarget(surface);
        captureRequest.set(CaptureRequest.JPEG_ORIENTATION, CameraRotation.computeRotation(this.sensorOrientation, this.rotation, this.cameraFacing));
        return captureRequest;
    }

    // Advances the focus / precapture sequence that precedes a still capture or a focus request.
    private void processCaptureResult(final CaptureResult captureResult) {
        // Exposure values are recorded from every result before the state is inspected, including
        // in idle state 0.
        this.updateExposure(captureResult);
        switch (this.state) {
            case 1: {
                final Integer n = captureResult.get(CaptureResult.CONTROL_AF_STATE);
                // pendingOperation 3 hands the AF state to onAutoFocusResult and skips the
                // precapture logic.
                if (this.pendingOperation == 3) {
                    this.onAutoFocusResult(n);
                    return;
                }
                // A result without any AF state runs the pending action at once instead of waiting
                // for focus.
                if (n == null) {
                    this.runPendingAction();
                    return;
                }
                // Moves on only for AF states 4 (FOCUSED_LOCKED), 5 (NOT_FOCUSED_LOCKED), 0
                // (INACTIVE) or 2 (PASSIVE_FOCUSED). Scanning states leave the state unchanged, so
                // the next result is checked again.
                if (4 != n && 5 != n && n != 0 && 2 != n) {
                    break;
                }
                final Integer n2 = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                // Any AE state other than 2 (CONVERGED) starts a precapture first. A missing AE
                // state goes straight to the pending action.
                if (n2 != null && n2 != 2) {
                    this.triggerPrecapture();
                    return;
                }
                this.runPendingAction();
                return;
            }
            case 2: {
                final Integer n3 = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                // With no AE state, state 5 (PRECAPTURE) or state 4 (FLASH_REQUIRED), precapture
                // has begun or is not needed, so the machine waits in state 3 for it to end.
                if (n3 == null || n3 == 5 || n3 == 4) {
                    this.state = 3;
                    return;
                }
                if (n3.equals(0)) {
                    final Integer n4 = captureResult.get(CaptureResult.CONTROL_AE_MODE);
                    // AE state INACTIVE together with AE mode 0 (OFF, as set for manual exposure)
                    // also moves to state 3. With AE on, INACTIVE keeps waiting.
                    if (n4 != null && n4 == 0) {
                        this.state = 3;
                        return;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 3: {
                final Integer n5 = captureResult.get(CaptureResult.CONTROL_AE_STATE);
                // Any AE state other than 5 (PRECAPTURE), or none at all, ends the wait and runs
                // the pending action. States 0 and 4 fall through untouched.
                if (n5 == null || n5 != 5) {
                    this.runPendingAction();
                    return;
                }
                break;
            }
        }
    }

    private void updateExposure(final CaptureResult captureResult) {
        final Integer n = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);
        final Long n2 = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        final Long n3 = captureResult.get(CaptureResult.SENSOR_FRAME_DURATION);
        // Copied only when all three values are present. The argument order is frame duration,
        // exposure time, sensitivity.
        if (n != null && n2 != null && n3 != null) {
            this.exposureSettings.update(n3, n2, n);
        }
    }

    private void runPendingAction() {
        switch (this.pendingOperation) {
            // Tap-focus completion: back to idle preview, with the AUTO focus override cleared 5
            // seconds later by scheduleFocusReset.
            case 1: {
                this.state = 0;
                this.scheduleFocusReset();
                break;
            }
            case 2: {
                this.captureStillPicture();
                break;
            }
        }
        // Cleared whatever the action was, so each sequence runs its action at most once.
        this.pendingOperation = 0;
    }

    private void onAutoFocusResult(final Integer n) {
        if (this.isOpen()) {
            ++this.autoFocusAttempts;
            final CameraOptions autoFocusLock = this.autoFocusLock;
            // The 91st AF result without a lock gives up: the lock is dropped and resetFocusMode
            // rebuilds the preview request.
            if (this.autoFocusAttempts > 90) {
                this.autoFocusLock = null;
                this.backgroundThread.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
                this.unlockAutoFocus();
                return;
            }
            // A locked state, focused or not, ends the sequence. State 3 with nothing pending
            // means the next result only clears pendingOperation.
            if (n != null && (n == 4 || n == 5)) {
                final boolean locked = n == 4;
                if (this.autoFocusLock != null) {
                    this.autoFocusLock = null;
                    this.backgroundThread.postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                        }
                    });
                }
                this.state = 3;
                this.pendingOperation = 0;
            }
        }
    }

    @Override
    public final void takePhoto(final CaptureCallback captureCallback) {
        if (this.isOpen()) {
            // Already open: error code 1 is posted to the stateCallback from the earlier open, and
            // the new callback is not stored.
            this.postCameraError(1, "Camera is already in use", null);
            return;
        }
        if (captureCallback == null) {
            throw new IllegalArgumentException("Statecallback is null");
        }
        // releasing is set by stopPreview. In that case the callback hears onStarted at once and
        // the device is not opened.
        if (this.releasing) {
            captureCallback.onStarted();
            return;
        }
        // Stored before opening, because onOpened's main-thread runnable and postCameraError both
        // read it.
        this.stateCallback = captureCallback;
        this.cameraLogger.getSettings().reset();
        this.cameraLogger.getSettings().setSessionId(this.sessionId);
        this.cameraLogger.getSettings().setCameraApi(2);
        this.cameraLogger.getSettings().setFacing(CameraParamUtils.facingName(this.cameraFacing));
        this.openCameraDevice();
    }

    @Override
    public final void startRecording(final File file, final CaptureListener captureListener) {
        // Records video with the settings stored by takePhotoWithConfig. If those are null,
        // startVideoSession throws IllegalArgumentException.
        this.startVideoSession(file, captureListener, this.captureSettings);
    }

    @Override
    public final void startRecordingWithConfig(final File file, final CaptureListener captureListener, final CameraConfig cameraConfig) {
        // Despite the recording-style name, this path takes a still photo into the given file.
        this.startPhotoCapture(file, captureListener, cameraConfig);
    }

    @Override
    public final void release() {
        // Both checks throw IllegalStateException unless a recorder exists and the recording flag
        // is set.
        if (this.mediaRecorder == null) {
            throw new IllegalStateException("MediaRecorder is null");
        }
        if (!this.isRecordingVideo()) {
            throw new IllegalStateException("Video recording was not started");
        }
        touchApiLevel();
        this.logCaptureSize();
        // The camera session stops feeding the recorder surface before the recorder is stopped.
        this.closeCamera();
        if (this.isRecordingVideo()) {
            this.mediaRecorder.stop();
        }
        this.isRecording = false;
        // reset returns the recorder to its idle state, so prepareMediaRecorder can configure the
        // same instance for the next recording.
        this.mediaRecorder.reset();
        this.outputFile = null;
        if (this.videoCallback != null) {
            // Completion reaches the listener on the calling thread, not through postToMainThread.
            this.videoCallback.onCaptureCompleted();
            this.videoCallback = null;
        }
        // closeCamera nulled the session, so startPreview builds a fresh preview session without
        // the recorder surface.
        this.startPreview(this.videoRestartCallback);
    }

    private boolean isRecordingVideo() {
        return this.isRecording;
    }

    @Override
    public final int getRotation() {
        return this.rotation;
    }

    private void startVideoSession(final File outputFile, final CaptureListener videoCallback, final CameraConfig cameraConfig) {
        if (outputFile == null) {
            throw new IllegalArgumentException("File to save video is null");
        }
        if (cameraConfig == null) {
            throw new IllegalArgumentException("Capture Settings is null");
        }
        if (videoCallback == null) {
            throw new IllegalArgumentException("Capturecallback is null");
        }
        this.checkCameraReady();
        // A preview session must already exist, because its surfaces list is reused as the base of
        // the recording session.
        if (this.captureSession == null) {
            throw new IllegalStateException("Preview is not started");
        }
        if (this.isRecordingVideo()) {
            throw new IllegalStateException("There is a video already being recorded");
        }
        this.outputFile = outputFile;
        this.videoCallback = videoCallback;
        touchApiLevel();
        this.logCaptureSize();
        try {
            // The preview session is closed because a session's outputs cannot change; the new one
            // must include the recorder surface.
            this.closeCamera();
            FileUtils.ensureParentDirectory(this.outputFile);
            // The recorder must be prepared before getSurface returns a usable surface below.
            this.prepareMediaRecorder();
            // Template 3 (TEMPLATE_RECORD) targets the preview surfaces, the frame reader and the
            // recorder.
            this.requestBuilder = this.cameraDevice.createCaptureRequest(3);
            final List<Surface> list = new ArrayList<>(this.surfaces.size() + 1);
            list.addAll(this.surfaces);
            list.add(this.mediaRecorder.getSurface());
            addSurfaceTargets(list, this.requestBuilder);
            this.applyPreviewSettings(cameraConfig, this.requestBuilder);
            this.cameraDevice.createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                @Override
                public final void onConfigured(final CameraCaptureSession captureSession) {
                    Camera2Controller.this.captureSession = captureSession;
                    try {
                        Camera2Controller.this.logCaptureSize();
                        Camera2Controller.this.applyRepeatingRequest();
                        // The flag is set after the repeating request starts and before the
                        // recorder starts. The listener's onCaptureStarted is posted to the main
                        // thread.
                        Camera2Controller.this.isRecording = true;
                        if (Camera2Controller.this.mediaRecorder != null) {
                            Camera2Controller.this.mediaRecorder.start();
                        }
                        Camera2Controller.this.backgroundThread.postToMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                Camera2Controller.this.videoCallback.onCaptureStarted();
                            }
                        });
                    }
                    catch (Exception ex) {
                        // Failures inside onConfigured reach the video listener on the main thread
                        // as onCaptureFailed.
                        Camera2Controller.this.logCaptureSize();
                        Camera2Controller.this.backgroundThread.postToMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                Camera2Controller.this.videoCallback.onCaptureFailed(new CameraException("Start repeating request failed", ex));
                            }
                        });
                    }
                }

                @Override
                public final void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
                    new CameraException("Session config failed");
                    Camera2Controller.this.logCaptureSize();
                    // A failed configuration is likewise reported to the video listener on the
                    // main thread.
                    Camera2Controller.this.backgroundThread.postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            Camera2Controller.this.videoCallback.onCaptureFailed(new CameraException("Session config failed"));
                        }
                    });
                }
            }, this.backgroundThread.getHandler());
        }
        catch (Exception ex) {
            // Synchronous failures, from directory creation, recorder prepare or request and
            // session creation, reach the listener directly on the calling thread.
            this.logCaptureSize();
            videoCallback.onCaptureFailed(new CameraException("Start session failed", ex));
        }
    }

    private void prepareMediaRecorder() throws IOException {
        // A recorder left by an earlier release() is reused after its reset.
        if (this.mediaRecorder == null) {
            this.mediaRecorder = new MediaRecorder();
        }
        // Audio source 1 (MIC), video source 2 (SURFACE) and output format 2 (MPEG_4) must be set
        // before the output file, size and encoders, as MediaRecorder's state order requires.
        this.mediaRecorder.setAudioSource(1);
        this.mediaRecorder.setVideoSource(2);
        this.mediaRecorder.setOutputFormat(2);
        this.mediaRecorder.setOutputFile(this.outputFile.getAbsolutePath());
        // 10,000,000 bits per second, that is 10 Mbit/s, at 30 frames per second.
        this.mediaRecorder.setVideoEncodingBitRate(10000000);
        this.mediaRecorder.setVideoFrameRate(30);
        this.mediaRecorder.setVideoSize(this.cameraSettings.rotation, this.cameraSettings.frameRate);
        // Video encoder 2 (H264) and audio encoder 3 (AAC).
        this.mediaRecorder.setVideoEncoder(2);
        this.mediaRecorder.setAudioEncoder(3);
        // The hint uses the same combined rotation as still JPEGs.
        this.mediaRecorder.setOrientationHint(CameraRotation.computeRotation(this.sensorOrientation, this.rotation, this.cameraFacing));
        this.mediaRecorder.prepare();
    }

    private void openCameraDevice() {
        // Runs only while closed and after takePhoto has stored a callback. The result arrives in
        // deviceStateCallback on the background handler.
        if (!this.opened && this.stateCallback != null) {
            try {
                touchApiLevel();
                this.backgroundThread.start();
                this.cameraManager.openCamera(this.getCameraId2(), this.deviceStateCallback, this.backgroundThread.getHandler());
            }
            catch (Exception ex) {
                // Both a failed id lookup and a failed openCamera are posted as error code 4.
                this.postCameraError(4, "Couldn't open camera", ex);
            }
        }
    }

    private void startPhotoCapture(final File photoFile, final CaptureListener photoCallback, final CameraConfig photoCaptureSettings) {
        if (photoFile == null) {
            throw new IllegalArgumentException("File to save photo is null");
        }
        if (photoCallback == null) {
            throw new IllegalArgumentException("Capturecallback is null");
        }
        if (photoCaptureSettings == null) {
            throw new IllegalArgumentException("Capture Settings is null");
        }
        this.checkCameraReady();
        if (this.captureSession == null) {
            throw new IllegalStateException("Preview is not started");
        }
        // File, listener and settings are kept in fields, because the JPEG listener, the capture
        // callbacks and resumeCapture read them later on other threads.
        this.outputFile = photoFile;
        this.photoCallback = photoCallback;
        this.photoCaptureSettings = photoCaptureSettings;
        touchApiLevel();
        this.prepareCapture();
    }

    final void doCapturePhoto() {
        try {
            FileUtils.ensureParentDirectory(this.outputFile);
            // Rebuilding the repeating request with the photo settings makes flash and exposure
            // apply during the AF/AE sequence, before triggerCapture starts it.
            this.createRequest(this.surfaces, this.photoCaptureSettings);
            this.triggerCapture();
        }
        catch (Exception ex) {
            // On failure, screen brightness and flash are restored before the error is posted, and
            // preview restarts with restartCallback.
            this.resetFlash();
            this.postPhotoError("Capturing photo failed", ex);
            this.startPreview(null);
        }
    }

    private void prepareCapture() {
        // Software flash first raises screen brightness and captures only once onShown fires.
        // Every other mode captures at once.
        if (this.photoCaptureSettings != null && this.photoCaptureSettings.flashMode == FlashMode.SOFTWARE_ON) {
            this.flashStateHandler.boostBrightness(new BrightnessCallback() {
                @Override
                public final void onShown() {
                    Camera2Controller.this.doCapturePhoto();
                }
            });
            return;
        }
        this.doCapturePhoto();
    }

    private void captureStillPicture() {
        // State 4 makes processCaptureResult ignore further preview results while the still is in
        // flight.
        this.state = 4;
        try {
            final CaptureRequest.Builder stillCaptureBuilder = this.createStillCaptureBuilder(this.photoReader.getSurface(), this.photoCaptureSettings);
            // The repeating request stops before the single still request is sent. The image goes
            // to photoAvailableListener, and capture events go to photoCaptureCallback.
            this.captureSession.stopRepeating();
            this.captureSession.capture(stillCaptureBuilder.build(), this.photoCaptureCallback, this.backgroundThread.getHandler());
        }
        catch (Exception ex) {
            this.postPhotoError("Capture still picture failed", ex);
            this.startPreview(null);
        }
    }

    private void resetFlash() {
        // Screen brightness is restored if it was boosted. If the last applied flash mode was ON,
        // configure turns it OFF, which also updates this.flashMode.
        if (this.flashStateHandler.isBoosted()) {
            this.flashStateHandler.restoreBrightness();
        }
        if (this.flashMode == FlashMode.ON) {
            this.configure(new CameraConfigBuilder().setFlashMode(FlashMode.OFF).build());
        }
    }

    private void triggerCapture() throws CameraAccessException {
        // State 1 with pending action 2: after focus, and a precapture if needed, the machine
        // calls captureStillPicture.
        this.state = 1;
        this.pendingOperation = 2;
        // AF trigger 1 (START) is set on the shared builder and sent as a single capture, so its
        // results go through previewCaptureCallback.
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
        this.captureSession.capture(this.requestBuilder.build(), this.previewCaptureCallback, this.backgroundThread.getHandler());
    }

    private void triggerPrecapture() {
        // State 2 waits for the AE state to show that precapture has started. A failure reports a
        // photo error and restarts preview.
        this.state = 2;
        this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1);
        try {
            this.captureSession.capture(this.requestBuilder.build(), this.previewCaptureCallback, this.backgroundThread.getHandler());
        }
        catch (Exception ex) {
            this.postPhotoError("Precapture trigger failed", ex);
            this.startPreview(null);
        }
    }

    private void scheduleFocusReset() {
        // Runs on the background handler 5000 ms after the focus sequence completes.
        this.backgroundThread.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                Camera2Controller.this.resetFocusMode();
            }
        }, 5000L);
    }

    final void resetFocusMode() {
        try {
            // Does nothing while closed. Otherwise it drops the AUTO override and rebuilds the
            // preview request, so AF mode returns to the config's or the preferred mode.
            if (this.opened) {
                this.focusModeOverride = null;
                this.createRequest(this.surfaces, this.captureSettings);
            }
        }
        catch (Exception ex) {
            this.backgroundThread.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    // Failures go to stateCallback as error code 4 on the main thread.
                    Camera2Controller.this.stateCallback.onFailed(new CameraOperationException(4, "Failed to reset focus mode", ex));
                }
            });
        }
    }

    final void resumeCapture() {
        // AF trigger 2 (CANCEL) releases the focus lock held for the still.
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
        try {
            this.captureSession.capture(this.requestBuilder.build(), this.previewCaptureCallback, this.backgroundThread.getHandler());
        }
        catch (Exception ex) {
            this.postPhotoError("Capture failed", ex);
        }
        finally {
            // The finally block restores flash and restarts preview even when the cancel request
            // throws.
            this.resetFlash();
            this.startPreview(null);
        }
    }

    private void handleCameraError(final CaptureCallback captureCallback, final Throwable throwable) {
        // Only acts while open: the session is closed, the controller is marked closed, and the
        // device is closed and dropped. onFinished is posted only when a callback is given.
        if (this.isOpen()) {
            this.closeCamera();
            this.opened = false;
            this.cameraDevice.close();
            this.cameraDevice = null;
            this.backgroundThread.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    final SettingsProvider logger = Camera2Controller.this.cameraLogger;
                    if (captureCallback != null) {
                        captureCallback.onFinished();
                    }
                }
            });
        }
    }

    private void postCameraError(final int n, final String s, final Throwable t) {
        // The exception is built on the main thread. It is dropped when no stateCallback has been
        // stored.
        this.backgroundThread.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                if (Camera2Controller.this.stateCallback != null) {
                    Camera2Controller.this.stateCallback.onFailed(new CameraOperationException(n, s, t));
                }
            }
        });
    }

    /**
     * Each check throws IllegalStateException. applyMeteringRegions also runs it, so building any
     * preview request needs settings with at least one output surface.
     */
    private void checkCameraReady() {
        if (!this.opened) {
            throw new IllegalStateException("Camera is not open");
        }
        if (this.cameraSettings == null) {
            throw new IllegalStateException("Camera Settings is Null");
        }
        if (this.cameraSettings.getSurfaces().isEmpty()) {
            throw new IllegalStateException("Camera Settings: Output Surface is Empty");
        }
    }

    private void applyCaptureSettings(final CameraConfig cameraConfig, final CaptureRequest.Builder captureRequest) {
        // Only non-null config fields change the builder. Focus, flash and the config's zoom value
        // (passed as exposure compensation) are applied, and flash and compensation are also
        // remembered.
        if (cameraConfig.focusMode != null) {
            this.applyFocusMode(cameraConfig.focusMode, captureRequest);
        }
        if (cameraConfig.flashMode != null) {
            applyFlashMode(cameraConfig.flashMode, captureRequest);
            this.flashMode = cameraConfig.flashMode;
        }
        if (cameraConfig.zoom != null) {
            this.applyExposureCompensation(cameraConfig.zoom, captureRequest);
            this.exposureCompensation = cameraConfig.zoom;
        }
        // Manual exposure is always written: null options switch AE back on.
        applyManualExposure(cameraConfig.options, captureRequest);
        // While closed, the builder is changed but nothing is sent to the camera.
        if (!this.isOpen()) {
            Log.w(Camera2Controller.logTag, "Cannot call modifyCaptureSettings when the camera is closed.");
            return;
        }
        try {
            this.applyRepeatingRequest();
            if (cameraConfig.flashMode != null) {
                // The flash mode is logged only after the repeating request has been reissued.
                this.cameraLogger.getSettings().setFlashMode(CameraParamUtils.flashModeName(cameraConfig.flashMode));
            }
        }
        catch (Exception ex) {
            Log.e(Camera2Controller.logTag, "Error setting current request repeating.", ex);
        }
    }

    private void applyPreviewSettings(final CameraConfig cameraConfig, final CaptureRequest.Builder captureRequest) {
        // Sets CONTROL_MODE to AUTO, so that the 3A routines are controlled by the per-routine
        // modes that follow.
        captureRequest.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        this.applyFocusMode(cameraConfig.focusMode, captureRequest);
        // For example, if configure() set flash ON and a later config leaves flash null, this
        // builder still gets ON from the remembered field.
        if (cameraConfig.flashMode != null) {
            this.flashMode = cameraConfig.flashMode;
        }
        applyFlashMode(this.flashMode, captureRequest);
        if (cameraConfig.zoom != null) {
            this.exposureCompensation = cameraConfig.zoom;
        }
        this.applyExposureCompensation(this.exposureCompensation, captureRequest);
        applyManualExposure(cameraConfig.options, captureRequest);
        // Because applyFocusMode ran first, regions from focusAt reach this builder's AF regions.
        // applyMeteringRegions then replaces the field, with center rectangles in video mode and
        // null otherwise, and writes the AE regions again.
        this.applyMeteringRegions(cameraConfig.videoMode, captureRequest);
        // The crop comes from zoomController, so the zoom level survives whenever the builder is
        // recreated.
        captureRequest.set(CaptureRequest.SCALER_CROP_REGION, this.zoomController.getCropRegion());
        // Sets only one stabilization key, optical or digital, according to what the capabilities
        // report.
        final int stabilizationMode = this.cameraCapabilities.getStabilizationMode();
        if (stabilizationMode == StabilizationMode.OPTICAL) {
            captureRequest.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
        }
        else if (stabilizationMode == StabilizationMode.DIGITAL) {
            captureRequest.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        }
    }

    private void applyFocusMode(final FocusMode focusMode, final CaptureRequest.Builder captureRequest) {
        FocusMode preferredMode;
        // Precedence: the AUTO override during tap focus, then the config's mode, then the
        // preferred mode from the supported list.
        if ((preferredMode = this.focusModeOverride) == null) {
            preferredMode = focusMode;
        }
        if (preferredMode == null) {
            preferredMode = FocusModeSelector.selectPreferredMode(this.cameraCapabilities.getFocusModes());
        }
        final Integer codeForFocusMode = CameraMappings.codeForFocusMode(preferredMode);
        // A mode with no mapping leaves CONTROL_AF_MODE as the template set it.
        if (codeForFocusMode != null) {
            captureRequest.set(CaptureRequest.CONTROL_AF_MODE, codeForFocusMode);
        }
        if (this.meteringRegions != null) {
            captureRequest.set(CaptureRequest.CONTROL_AF_REGIONS, this.meteringRegions);
            captureRequest.set(CaptureRequest.CONTROL_AE_REGIONS, this.meteringRegions);
        }
        // The trigger returns to 0 (IDLE), so a rebuilt builder does not repeat an earlier START
        // or CANCEL.
        captureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
    }

    private static void applyFlashMode(final FlashMode flashMode, final CaptureRequest.Builder captureRequest) {
        final Integer codeForFlashMode = CameraMappings.codeForFlashMode(flashMode);
        // A flash mode with no mapping leaves FLASH_MODE as the template set it.
        if (codeForFlashMode != null) {
            captureRequest.set(CaptureRequest.FLASH_MODE, codeForFlashMode);
        }
    }

    private void applyExposureCompensation(float n, final CaptureRequest.Builder captureRequest) {
        // Works in EV. The bounds are the step-index range times the step size, the input is
        // clamped, and the step index is rounded. For example, with range [-12, 12] and step 1/6
        // the bounds are ±2 EV; an input of 3.0 clamps to 2.0 and becomes 12, and 0.5 becomes
        // round(3.0) = 3. Without compensation support the key is left untouched.
        if (this.cameraCapabilities.supportsExposureCompensation()) {
            final Range<Integer> exposureCompensationRange = this.cameraCapabilities.getExposureCompensationRange();
            final float exposureCompensationStep = this.cameraCapabilities.getExposureCompensationStep();
            final float n2 = exposureCompensationRange.getLower() * exposureCompensationStep;
            final float n3 = exposureCompensationRange.getUpper() * exposureCompensationStep;
            if (n < n2) {
                Log.w(Camera2Controller.logTag, "Exposure input out of range: min supported compensation is " + n2);
                n = n2;
            }
            else if (n > n3) {
                Log.w(Camera2Controller.logTag, "Exposure input out of range: max supported compensation is " + n3);
                n = n3;
            }
            captureRequest.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, Math.round(n / exposureCompensationStep));
        }
    }

    private static void applyManualExposure(final ManualExposureSettings manualExposureSettings, final CaptureRequest.Builder captureRequest) {
        if (manualExposureSettings == null) {
            // Mode 1 (ON) keeps auto-exposure. Mode 0 (OFF) below requires the frame duration,
            // sensitivity and exposure time to be supplied by hand.
            captureRequest.set(CaptureRequest.CONTROL_AE_MODE, 1);
            return;
        }
        captureRequest.set(CaptureRequest.CONTROL_AE_MODE, 0);
        captureRequest.set(CaptureRequest.SENSOR_FRAME_DURATION, manualExposureSettings.frameDuration);
        captureRequest.set(CaptureRequest.SENSOR_SENSITIVITY, manualExposureSettings.sensitivity);
        captureRequest.set(CaptureRequest.SENSOR_EXPOSURE_TIME, manualExposureSettings.exposureTime);
    }

    // Center-weighted metering uses the middle third of the active sensor array.
    private void applyMeteringRegions(final boolean b, final CaptureRequest.Builder captureRequest) {
        // This check sits outside the try, so an unready camera throws to the caller. Only
        // failures when reading characteristics are posted as error code 4.
        this.checkCameraReady();
        try {
            if (b) {
                final Rect rect = (Rect)this.cameraManager.getCameraCharacteristics(this.cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // Integer division per side: for a 4000x3000 array at the origin this gives (1333,
                // 1000, 2666, 2000), with weight 1000.
                this.meteringRegions = new MeteringRectangle[] { new MeteringRectangle(new Rect(rect.left + rect.width() / 3, rect.top + rect.height() / 3, rect.left + rect.width() / 3 * 2, rect.top + rect.height() / 3 * 2), 1000) };
            }
            else {
                this.meteringRegions = null;
            }
            captureRequest.set(CaptureRequest.CONTROL_AE_REGIONS, this.meteringRegions);
        }
        catch (Exception ex) {
            this.postCameraError(4, "Failed to set metering areas for center-weighted metering", ex);
        }
    }

    private static void addSurfaceTargets(final List<Surface> list, final CaptureRequest.Builder captureRequest) {
        for (int i = 0; i < list.size(); ++i) {
            captureRequest.addTarget((Surface)list.get(i));
        }
    }

    final synchronized void closeCamera() {
        // A failure in stopRepeating is ignored so the session still closes. The device itself
        // stays open.
        if (this.captureSession != null) {
            try {
                this.captureSession.stopRepeating();
            }
            catch (Exception ex) {}
            this.captureSession.close();
            this.captureSession = null;
        }
    }

    private void triggerAutoFocus() {
        // Ignored while a still capture is pending, so a tap cannot take over the capture
        // sequence.
        if (this.pendingOperation == 2) {
            return;
        }
        // The AUTO override makes applyPreviewSettings request AUTO focus mode for this sequence
        // and every rebuild until resetFocusMode clears it.
        this.focusModeOverride = FocusMode.AUTO;
        this.state = 1;
        this.pendingOperation = 1;
        try {
            final CaptureRequest.Builder captureRequest = this.cameraDevice.createCaptureRequest(1);
            addSurfaceTargets(this.surfaces, captureRequest);
            this.applyPreviewSettings(this.captureSettings, captureRequest);
            captureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
            // The START trigger is sent once, as a single capture. Its callback only reports
            // failure, so AF states arrive through the repeating request's results in
            // previewCaptureCallback.
            this.captureSession.capture(captureRequest.build(), this.autoFocusCallback, this.backgroundThread.getHandler());
            // The trigger goes back to IDLE before this builder becomes the repeating request, so
            // START is not repeated every frame.
            captureRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
            this.requestBuilder = captureRequest;
            this.applyRepeatingRequest();
        }
        catch (Exception ex) {
            this.postCameraError(4, "Failed to start auto focus", ex);
        }
    }

    private void updateHighIsoState(final CaptureResult captureResult) {
        final Integer n = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);
        boolean highIso = false;
        if (n != null) {
            // High when the ISO exceeds 800 or 75% of the maximum. With a maximum of 3200 the 800
            // bound decides; with 1000 the bound is 750, so ISO 760 counts as high. A missing
            // value counts as low.
            highIso = (n > 800 || n > 0.75 * ((Integer)this.cameraCapabilities.getIsoRange().getUpper()).intValue());
        }
        if (this.highIso != highIso) {
            this.highIso = highIso;
            // The caller has already checked sensitivityListener for null. Both the listener and
            // the logger hear only changes.
            this.sensitivityListener.onChanged(this.highIso);
            this.cameraLogger.getSettings().setHighIso(Boolean.valueOf(this.highIso));
        }
    }

    // Estimates scene brightness from every 509th luma byte, at most once per second.
    private void updateLuminanceState(final ByteBuffer byteBuffer, final int n, final int n2) {
        boolean highIso = false;
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastLuminanStateCheck < 1000L) {
            return;
        }
        this.lastLuminanStateCheck = currentTimeMillis;
        long n3 = 0L;
        int i = 0;
        // Limits the scan to width times height luma bytes. Absolute get() leaves the buffer
        // position unchanged for the frame listeners that later receive the same plane.
        final int min = Math.min(n * n2, byteBuffer.remaining());
        while (i < min) {
            n3 += (byteBuffer.get(i) & 0xFF);
            i += 509;
        }
        // sum*509/min approximates the mean luma. For example, 640x480 gives 307200 bytes and 604
        // samples; if each sample is 20, then 12080*509/307200 = 20, which is at most 30, so the
        // scene counts as dark (highIso true).
        if ((int)(n3 * 509L / min) <= 30) {
            highIso = true;
        }
        if (highIso != this.highIso) {
            this.highIso = highIso;
            this.sensitivityListener.onChanged(this.highIso);
        }
    }

    @Override
    public final int getOrientation() {
        return CaptureModes.SECONDARY;
    }

    private static void touchApiLevel() {
        final int mode = CaptureModes.SECONDARY;
    }

    /**
     * Each SurfaceTexture gets its default buffer size set before being wrapped, so camera output
     * matches the requested width and height. The frame reader's surface is added last.
     */
    private List<Surface> createOutputSurfaces() {
        final ArrayList<Surface> list = new ArrayList<Surface>();
        for (int i = 0; i < this.cameraSettings.getSurfaces().size(); ++i) {
            final SurfaceInfo surfaceInfo = this.cameraSettings.getSurfaces().get(i);
            final SurfaceTexture surfaceTexture = surfaceInfo.surfaceTexture;
            surfaceTexture.setDefaultBufferSize(surfaceInfo.width, surfaceInfo.height);
            list.add(new Surface(surfaceTexture));
        }
        this.createFrameReader();
        list.add(this.frameReader.getSurface());
        return list;
    }

    private void reportHardwareLevel(final int n) {
        String s = "none";
        // Level 3 and above become "level" plus the number, 0, 1 and 2 map to limited, full and
        // legacy, and any other value stays "none".
        if (n >= 3) {
            s = "level" + n;
        }
        else {
            switch (n) {
                case 0: {
                    s = "limited";
                    break;
                }
                case 1: {
                    s = "full";
                    break;
                }
                case 2: {
                    s = "legacy";
                    break;
                }
            }
        }
        this.cameraLogger.getSettings().setHardwareLevel(s);
    }

    final void logCaptureSize() {
        if (this.cameraSettings != null) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("capture_size", ImageSize.format(this.cameraSettings.rotation, this.cameraSettings.frameRate));
        }
    }

    private void postPhotoError(final String s, final Throwable t) {
        // photoCallback is read when the runnable runs on the main thread, so an error posted just
        // before resetState is dropped.
        this.backgroundThread.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                if (Camera2Controller.this.photoCallback != null) {
                    Camera2Controller.this.photoCallback.onCaptureFailed(new CameraException(s, t));
                }
            }
        });
    }

    private void unlockAutoFocus() {
        // Throws while closed. Otherwise it drops the lock and rebuilds the preview request
        // without the AUTO override.
        if (!this.isOpen()) {
            throw new IllegalStateException("Unable to unlock auto focus when camera is not open.");
        }
        this.autoFocusLock = null;
        this.resetFocusMode();
    }

    /**
     * Default callback for preview restarts inside the controller. Success is silent, and failures
     * reach stateCallback as error code 4.
     */
    final CaptureCallback restartCallback = new AbstractCaptureCallback() {
        @Override
        public final void onFailed(final Throwable t) {
            Camera2Controller.this.postCameraError(4, "Failed to restart preview", t);
        }

        @Override
        public final void onFinished() {
        }
    };
    /**
     * Used after release(): it forwards each event to restartCallback and logs the capture size.
     */
    private final CaptureCallback videoRestartCallback = new CaptureCallback() {
        @Override
        public final void onFinished() {
            Camera2Controller.this.restartCallback.onFinished();
            Camera2Controller.this.logCaptureSize();
        }

        @Override
        public final void onStarted() {
            Camera2Controller.this.restartCallback.onStarted();
            Camera2Controller.this.logCaptureSize();
        }

        @Override
        public final void onFailed(final Throwable t) {
            Camera2Controller.this.restartCallback.onFailed(t);
            Camera2Controller.this.logCaptureSize();
        }
    };
    /**
     * Both partial and total results advance the state machine, so a transition can happen on a
     * partial result.
     */
    private final CameraCaptureSession.CaptureCallback previewCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public final void onCaptureStarted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final long n, final long n2) {
        }

        @Override
        public final void onCaptureProgressed(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final CaptureResult captureResult) {
            Camera2Controller.this.processCaptureResult(captureResult);
        }

        @Override
        public final void onCaptureCompleted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final TotalCaptureResult totalCaptureResult) {
            // The ISO path runs only on non-legacy hardware. Legacy devices use the
            // frame-luminance path in frameAvailableListener.
            if (Camera2Controller.this.sensitivityListener != null && Camera2Controller.this.cameraCapabilities.hasNonLegacyHardware()) {
                Camera2Controller.this.updateHighIsoState(totalCaptureResult);
            }
            Camera2Controller.this.processCaptureResult(totalCaptureResult);
        }

        @Override
        public final void onCaptureFailed(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final CaptureFailure captureFailure) {
            // Any failed request on this path is reported as a photo error, which is dropped when
            // no photo listener is set, and preview restarts.
            Camera2Controller.this.postPhotoError("Capture request failed", null);
            Camera2Controller.this.startPreview(null);
        }
    };
    private final CameraCaptureSession.CaptureCallback photoCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public final void onCaptureStarted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final long n, final long n2) {
            // Tells the photo listener that exposure of the still has begun, on the main thread.
            Camera2Controller.this.backgroundThread.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    Camera2Controller.this.photoCallback.onCaptureStarted();
                }
            });
        }

        @Override
        public final void onCaptureCompleted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final TotalCaptureResult totalCaptureResult) {
            // Success and failure both end in resumeCapture, which cancels the AF lock, restores
            // flash and restarts preview. The JPEG arrives separately through
            // photoAvailableListener.
            Camera2Controller.this.resumeCapture();
        }

        @Override
        public final void onCaptureFailed(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final CaptureFailure captureFailure) {
            Camera2Controller.this.resumeCapture();
        }
    };
    private final CameraCaptureSession.CaptureCallback autoFocusCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public final void onCaptureFailed(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final CaptureFailure captureFailure) {
            // Only failure of the single AF trigger is reported. Focus progress is followed
            // through previewCaptureCallback.
            Camera2Controller.this.postCameraError(4, "Failed to trigger autofocus", null);
        }
    };
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public final void onOpened(final CameraDevice cameraDevice) {
            // Marked open before the characteristics are read, so a failure below goes through
            // reportError with the device treated as open and closed there.
            Camera2Controller.this.opened = true;
            Camera2Controller.this.cameraDevice = cameraDevice;
            try {
                final CameraCharacteristics cameraCharacteristics = Camera2Controller.this.cameraManager.getCameraCharacteristics(Camera2Controller.this.cameraId);

                Camera2Controller.this.sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                final Rect rect = (Rect)cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // Ten zoom levels per unit of maximum digital zoom: a maximum of 4.0 gives 40.
                final int n = (int)(10.0f * (float)cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
                Camera2Controller.this.zoomController = new ZoomController(rect.width(), rect.height(), n);
                Camera2Controller.this.cameraCapabilities = new Camera2Capabilities(cameraCharacteristics);
                Camera2Controller.this.reportHardwareLevel(cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
                final SettingsProvider logger = Camera2Controller.this.cameraLogger;
                Camera2Controller.this.backgroundThread.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // onFinished is posted only if the device is still open when the runnable
                        // runs.
                        if (Camera2Controller.this.stateCallback != null && Camera2Controller.this.isOpen()) {
                            Camera2Controller.this.stateCallback.onFinished();
                        }
                    }
                });
            }
            catch (Exception ex) {
                final SettingsProvider logger = Camera2Controller.this.cameraLogger;
                // A setup failure closes the device and clears state, and is posted as error code
                // 4.
                this.reportError(4, "Couldn't open camera", true, ex);
            }
        }

        @Override
        public final void onClosed(final CameraDevice cameraDevice) {
            Camera2Controller.this.opened = false;
        }

        @Override
        public final void onDisconnected(final CameraDevice cameraDevice) {
            Log.e(Camera2Controller.logTag, "Camera was disconnected");
            // Passes false, so handleCameraError is skipped. The session is closed, state is reset
            // and the failure is posted.
            this.reportError(4, "Camera was disconnected", false, null);
        }

        @Override
        public final void onError(final CameraDevice cameraDevice, final int n) {
            Log.e(Camera2Controller.logTag, String.format("CameraStateCallback onError: %d", n));
            // The device error code is passed through as the error code given to stateCallback.
            this.reportError(n, "Error encountered in camera device", true, null);
        }

        private void reportError(final int errorCode, final String s, final boolean b, final Exception ex) {
            // Order matters: the session stops first, then the device is closed if requested, then
            // the controller is marked closed, then state is reset, and the error is posted last.
            Camera2Controller.this.closeCamera();
            if (b) {
                Camera2Controller.this.handleCameraError(null, ex);
            }
            Camera2Controller.this.opened = false;
            Camera2Controller.this.resetState();
            Camera2Controller.this.postCameraError(errorCode, s, ex);
        }
    };
    private final ImageReader.OnImageAvailableListener photoAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public final void onImageAvailable(final ImageReader imageReader) {
            // The current outputFile and photoCallback are passed to PhotoSaver when the image
            // arrives, so a later resetState does not change where this image is saved.
            Camera2Controller.this.backgroundThread.postToBackgroundThread(new PhotoSaver(imageReader.acquireNextImage(), Camera2Controller.this.outputFile, Camera2Controller.this.backgroundThread, Camera2Controller.this.photoCallback));
        }
    };
    private final ImageReader.OnImageAvailableListener frameAvailableListener = new ImageReader.OnImageAvailableListener() {
        private FrameData frameData;

        @Override
        public final void onImageAvailable(final ImageReader imageReader) {
            // acquireLatestImage drops older queued frames, so a slow listener skips frames
            // instead of stalling the reader.
            final Image latestImage = imageReader.acquireLatestImage();
            if (latestImage != null) {
                if (this.frameData == null) {
                    // One FrameData is reused for every frame, sized from the first image's plane
                    // count.
                    this.frameData = new FrameData(latestImage.getPlanes().length, 35);
                }
                this.frameData.setTimestamp(latestImage.getTimestamp());
                final Image.Plane[] planes = latestImage.getPlanes();
                for (int i = 0; i < planes.length; ++i) {
                    this.frameData.setPlane(i, planes[i].getBuffer(), planes[i].getPixelStride(), planes[i].getRowStride());
                }
                // The luminance path runs only on legacy hardware and complements the ISO path in
                // previewCaptureCallback.
                if (Camera2Controller.this.sensitivityListener != null && !Camera2Controller.this.cameraCapabilities.hasNonLegacyHardware()) {
                    Camera2Controller.this.updateLuminanceState(planes[0].getBuffer(), latestImage.getWidth(), latestImage.getHeight());
                }
                Camera2Controller.this.frameDispatcher.onFrame(this.frameData);
                // The image is closed only after onFrame returns, handing its buffer back to a
                // reader that holds at most two images.
                latestImage.close();
            }
        }
    };
}
