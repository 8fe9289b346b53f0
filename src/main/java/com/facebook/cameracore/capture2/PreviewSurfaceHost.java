/*
 * Acts as the render pipeline's camera input for one CameraSession. It receives the surface
 * texture the preview draws into and reports sizes, rotation, facing and the texture transform to
 * the renderer. attach stores the texture and starts the session's preview when possible. pause
 * waits briefly for a pending start, then stops recording, detaches the frame relay and clears the
 * session's flags. release also clears the session's camera and callbacks on the main looper, and
 * rotation and facing are read from the session's camera each time they are asked for.
 */
package com.facebook.cameracore.capture2;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.facebook.debug.log.Logger;
import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.mediapipeline.render.InputBinder;
import com.facebook.cameracore.mediapipeline.render.ScaleType;
import com.facebook.cameracore.mediapipeline.render.ShaderConfig;
import com.facebook.cameracore.mediapipeline.render.ShaderConfigs;
import com.facebook.cameracore.mediapipeline.render.SourceType;
import com.facebook.cameracore.mediapipeline.render.VideoInput;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.videocodec.effects.core.data.InputFacingData;
import com.facebook.videocodec.effects.core.data.InputRotationData;
import com.facebook.videocodec.effects.core.events.CameraFacingEvent;
import com.facebook.videocodec.effects.core.events.RotationEvent;

import java.util.concurrent.TimeUnit;

public final class PreviewSurfaceHost implements VideoInput, CameraInput {
    /**
     * Binder given in attach; it stays null until then, and stopController commits it.
     */
    private InputBinder controller;
    final CameraSession session;
    private final Handler mainHandler;
    /**
     * Null until attach and again after pause; CameraSession checks it to decide whether a preview
     * can start.
     */
    volatile SurfaceTexture surfaceTexture;

    public PreviewSurfaceHost(CameraSession owner) {
        this.session = owner;
        // Main-looper handler that release uses to clear the session's fields.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.surfaceTexture = null;
    }

    @Override
    public final void attach(SurfaceTexture surfaceTexture, InputBinder controller) {
        controller.setTextureEnabled(false);
        this.surfaceTexture = surfaceTexture;
        this.controller = controller;
        // Starts the preview only when the session has a camera, has been opened by applyCapture
        // and is not already previewing; otherwise applyCapture starts it later.
        if (this.session.camera != null && !this.session.previewing && this.session.opened && this.surfaceTexture != null) {
            this.session.startPipeline();
        }
    }

    @Override
    public final void pause() {
        try {
            // Waits at most 2.5 s for a pending preview start to report back; on timeout or
            // interrupt the wait is dropped and teardown goes on.
            this.session.previewLatch.await(2500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        if (this.session.camera.isRecording()) {
            this.session.camera.stopRecording();
        }
        // Stops relaying frames and drops the texture, so a later attach starts fresh.
        this.session.frameRelay.detachCamera(this.session.camera);
        this.surfaceTexture = null;
        this.session.opened = false;
        this.session.previewing = false;
    }

    @Override
    public final void release() {
        pause();
        // Clearing the session's fields is posted, so they are still set right after release
        // returns; a capture callback that finishes later sees a null camera and reports failure.
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                PreviewSurfaceHost.this.session.readyCallback = null;
                PreviewSurfaceHost.this.session.callback = null;
                PreviewSurfaceHost.this.session.sessionConfig = null;
                PreviewSurfaceHost.this.session.camera = null;
            }
        });
    }

    @Override
    public final ShaderConfig getShaderConfig() {
        return ShaderConfigs.getDefault();
    }

    @Override
    public final int getWidth() {
        // Width and height swap unless isLandscape holds. For a 1280x720 preview, getWidth returns
        // 1280 and getHeight 720 when getZoom reports 1 or 3, and 720 and 1280 for any other
        // value.
        return isRotated() ? this.session.previewSize.width : this.session.previewSize.height;
    }

    @Override
    public final int getHeight() {
        return isRotated() ? this.session.previewSize.height : this.session.previewSize.width;
    }

    @Override
    public final int getInputWidth() {
        return this.session.previewSize.width;
    }

    @Override
    public final int getInputHeight() {
        return this.session.previewSize.height;
    }

    private boolean isRotated() {
        return this.session.isLandscape();
    }

    /**
     * The preview's rotation in degrees. The camera's getMaxZoom is that rotation, not a zoom:
     * Camera2Controller gives its display rotation times 90, the Camera1 session 0.
     */
    @Override
    public final int getRotation() {
        return this.session.camera.getMaxZoom();
    }

    @Override
    public final int getSourceType() {
        return SourceType.CAMERA;
    }

    @Override
    public final boolean isDirectRender() {
        return true;
    }

    /**
     * Commits the binder if attach has supplied one; setRotation calls this before sending a new
     * rotation event.
     */
    final void stopController() {
        if (this.controller != null) {
            this.controller.commit();
        }
    }

    @Override
    public final void getTransformMatrix(float[] inputMatrix) {
        // Falls back to the identity matrix when no texture is attached, for example after pause.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.getTransformMatrix(inputMatrix);
        } else {
            Matrix.setIdentityM(inputMatrix, 0);
        }
    }

    /**
     * Returns null when the camera is null or not open, or when reading it fails; the logged
     * message for a NullPointerException says whether the camera or its capabilities were missing.
     */
    public final RotationEvent createRotationEvent() {
        try {
            if (this.session.camera != null && this.session.camera.isOpen()) {
                CameraCapabilities capabilities = this.session.camera.getCapabilities();
                return new RotationEvent(this.session.camera.getZoom(), capabilities.getSensorOrientation());
            }
        } catch (CameraException e) {
            Logger.error(CameraSession.logTag, "Failed to create rotation event", e);
        } catch (NullPointerException e2) {
            if (this.session.camera == null) {
                Logger.error(CameraSession.logTag, "Camera device is null", e2);
            } else {
                Logger.error(CameraSession.logTag, "Camera characteristics is null", e2);
            }
        }
        return null;
    }

    public final CameraFacingEvent createFacingEvent() {
        // Any facing other than BACK is reported as FRONT.
        switch (this.session.camera.getFacing()) {
            case BACK:
                return new CameraFacingEvent(CameraFacing.BACK);
            default:
                return new CameraFacingEvent(CameraFacing.FRONT);
        }
    }

    final void dispatchFacingEvent() {
        this.session.pipeline.onProcessed(createFacingEvent());
    }

    /**
     * Sends nothing when no rotation can be read.
     */
    final void dispatchRotationEvent() {
        RotationEvent rotationEvent = createRotationEvent();
        if (rotationEvent != null) {
            this.session.pipeline.onProcessed(rotationEvent);
        }
    }

    /**
     * The preview fills the output, cropping what does not fit.
     */
    @Override
    public final ScaleType getScaleType() {
        return ScaleType.CROP;
    }

    /**
     * While the camera takes a photo, its frames are not relayed to the pipeline; relaying
     * resumes when the capture ends either way.
     */
    @Override
    public final CaptureListener getCaptureController() {
        return new CaptureListener() {
            @Override
            public void onCaptureStarted() {
                // The camera may already have been cleared by release, and then there is nothing
                // to detach or reattach.
                if (PreviewSurfaceHost.this.session.camera != null) {
                    PreviewSurfaceHost.this.session.frameRelay.detachCamera(PreviewSurfaceHost.this.session.camera);
                }
            }

            @Override
            public void onCaptureFailed(CameraException camEx) {
                onCaptureCompleted();
            }

            @Override
            public void onCaptureCompleted() {
                if (PreviewSurfaceHost.this.session.camera != null) {
                    PreviewSurfaceHost.this.session.frameRelay.attachCamera(PreviewSurfaceHost.this.session.camera);
                }
            }
        };
    }

    @Override
    public final InputRotationData getRotationData() {
        // Falls back to the default data when no rotation can be read.
        RotationEvent rotationEvent = createRotationEvent();
        return rotationEvent == null ? InputRotationData.getDefault()
                : new InputRotationData(rotationEvent.rotation, rotationEvent.sensorOrientation);
    }

    @Override
    public final InputFacingData getFacing() {
        // Default data when no camera is set; otherwise front-facing only when the camera reports
        // FRONT.
        return this.session.camera == null ? InputFacingData.getDefault()
                : new InputFacingData(this.session.camera.getFacing() == CameraFacing.FRONT);
    }
}
