/*
 * Drives one camera preview session. It holds the camera controller, a copy of the capture
 * parameters and the preview size, and links the camera to a pipeline listener that receives both
 * effect events and camera frames. A PreviewSurfaceHost supplies the render input's surface
 * texture, and a FrameRelay forwards each camera frame; both read this class's package-private
 * fields directly. startPipeline runs only after applyCapture has marked the session opened and a
 * surface texture is attached, whichever of the two happens second. A latch lets the host's pause
 * wait for that start request to report back, and setCamera resets the session for a new
 * controller.
 */
package com.facebook.cameracore.capture2;

import android.annotation.TargetApi;

import com.facebook.debug.log.Logger;
import com.facebook.cameracore.api.AbstractCaptureCallback;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.ResultCallback;
import com.facebook.cameracore.api.SurfaceInfo;
import com.facebook.cameracore.mediapipeline.input.FrameListener;
import com.facebook.cameracore.mediapipeline.render.VideoInput;
import com.facebook.videocodec.effects.core.events.DisableEffectsEvent;
import com.facebook.videocodec.effects.core.events.EnableEffectsEvent;
import com.facebook.videocodec.effects.core.events.ResetEffectsEvent;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@TargetApi(14)
public class CameraSession {
    /**
     * Tag passed to Logger.error here and by PreviewSurfaceHost.
     */
    static final Class<?> logTag;
    /**
     * Set by applyCapture and cleared by setCamera and the host's pause; attach needs it true
     * before it starts the preview.
     */
    boolean opened;
    /**
     * True from the moment startPipeline issues its request until a capture callback, setCamera or
     * pause clears it; attach will not start a second preview while it is set.
     */
    boolean previewing;
    /**
     * Passed unchanged to takePhotoWithConfig as its second argument; the host's release clears
     * it.
     */
    CameraConfig callback;
    ImageSize previewSize;
    /**
     * Told onStarted, onFailed or onFinished as the preview request progresses; it may be null, so
     * each use is guarded.
     */
    CaptureCallback readyCallback;
    /**
     * Starts at a count of zero, so pause returns at once if no preview was ever requested;
     * startPipeline replaces it with a one-count latch that every outcome counts down.
     */
    CountDownLatch previewLatch;
    final FrameListener pipeline;
    CameraController camera;
    /**
     * Holds the output surfaces; startPipeline adds the preview texture when the list is empty,
     * and release sets it to null.
     */
    CaptureParams sessionConfig;
    final PreviewSurfaceHost previewHost;
    final FrameRelay frameRelay;

    static {
        logTag = CameraSession.class;
    }

    /**
     * The latch starts released, and a null preview size makes setPreviewSize throw before the
     * object is usable.
     */
    public CameraSession(FrameListener sink, CameraController cameraController, CaptureParams params, ImageSize previewSize) {
        this.previewLatch = new CountDownLatch(0);
        this.pipeline = sink;
        this.camera = cameraController;
        this.sessionConfig = params.copy();
        this.previewHost = new PreviewSurfaceHost(this);
        this.frameRelay = new FrameRelay(this.pipeline);
        setPreviewSize(previewSize);
    }

    public final VideoInput getInput() {
        return this.previewHost;
    }

    public final CaptureParams getParams() {
        return this.sessionConfig;
    }

    /**
     * Stores the listener and config and marks the session opened; starts the preview now only if
     * the host already has a surface texture, otherwise the host's attach starts it when the
     * texture arrives.
     */
    public final void applyCapture(CaptureCallback listener, CameraConfig stateCallback) {
        this.opened = true;
        this.readyCallback = listener;
        this.callback = stateCallback;
        if (this.previewHost.surfaceTexture != null) {
            startPipeline();
        }
    }

    /**
     * Rebinds the session to another controller and clears the open and previewing flags and both
     * callbacks, so the next applyCapture and attach pair starts afresh.
     */
    public final void setCamera(CameraController controller, CaptureParams config, ImageSize newPreviewSize) {
        this.opened = false;
        this.previewing = false;
        this.readyCallback = null;
        this.callback = null;
        this.sessionConfig = config.copy();
        this.camera = controller;
        setPreviewSize(newPreviewSize);
    }

    public final void onRecordingStarted() {
        this.pipeline.onProcessed(new EnableEffectsEvent());
    }

    public final void stopCapture() {
        this.pipeline.onProcessed(new DisableEffectsEvent());
    }

    /**
     * Hands the value to the camera's setZoomWithCallback. Once that succeeds, it commits the
     * input binder and sends a new rotation event to the pipeline before telling cb; errors go
     * straight to cb. With no camera nothing happens and cb is never called.
     */
    public final void setRotation(int resetDelay, final ResultCallback<Void> cb) {
        if (this.camera != null) {
            this.camera.setZoomWithCallback(resetDelay, new ResultCallback<Void>() {
                @Override
                public final void onResult(Void result) {
                    CameraSession.this.previewHost.stopController();
                    CameraSession.this.previewHost.dispatchRotationEvent();
                    if (cb != null) {
                        cb.onResult(result);
                    }
                }

                @Override
                public final void onError(Throwable x) {
                    if (cb != null) {
                        cb.onError(x);
                    }
                }
            });
        }
    }

    public final void setConfig(CameraConfig call) {
        this.camera.configure(call);
    }

    /**
     * Does nothing unless the camera is open. Otherwise it picks the output surfaces, configures
     * the camera, starts relaying frames, sends facing and rotation events, and then issues the
     * request whose callbacks settle the latch and the previewing flag.
     */
    final void startPipeline() {
        if (this.camera.isOpen()) {
            this.previewLatch = new CountDownLatch(1);
            try {
                // With neither configured surfaces nor a preview texture there is nothing to draw
                // to, so the start is reported as done at once without calling the camera.
                if (this.sessionConfig.getSurfaces().isEmpty() && this.previewHost.surfaceTexture == null) {
                    this.previewLatch.countDown();
                    if (this.readyCallback != null) {
                        this.readyCallback.onStarted();
                    }
                    return;
                }
                // With no configured surface, the host's texture becomes the only output at the
                // preview size, for example 1280x720.
                if (this.sessionConfig.getSurfaces().isEmpty()) {
                    this.sessionConfig.addSurface(new SurfaceInfo(this.previewHost.surfaceTexture, this.previewSize.width, this.previewSize.height));
                }
                this.camera.setPreviewParams(this.sessionConfig);
                // Registers the relay so camera frames reach the pipeline, then sends facing and
                // rotation events so the pipeline has the camera's orientation.
                this.frameRelay.attachCamera(this.camera);
                this.previewHost.dispatchFacingEvent();
                this.previewHost.dispatchRotationEvent();
                // Each outcome counts the latch down before notifying readyCallback, so a pause
                // waiting on it is released even if the listener throws.
                this.camera.takePhotoWithConfig(new AbstractCaptureCallback() {
                    @Override
                    public void onStarted() {
                        CameraSession.this.previewLatch.countDown();
                        if (CameraSession.this.readyCallback != null) {
                            CameraSession.this.readyCallback.onStarted();
                        }
                        CameraSession.this.previewing = false;
                    }

                    @Override
                    public void onFailed(Throwable x) {
                        CameraSession.this.previewLatch.countDown();
                        if (CameraSession.this.readyCallback != null) {
                            CameraSession.this.readyCallback.onFailed(x);
                        }
                        CameraSession.this.previewing = false;
                    }

                    @Override
                    public void onFinished() {
                        CameraSession.this.previewLatch.countDown();
                        // The host's release clears the camera on the main looper, so a finish
                        // that arrives after it is reported as a failure instead.
                        if (CameraSession.this.camera == null) {
                            CameraSession.this.previewing = false;
                            if (CameraSession.this.readyCallback != null) {
                                CameraSession.this.readyCallback.onFailed(new IllegalStateException("Camera already destroyed"));
                            }
                            return;
                        }
                        try {
                            // Zoom goes back to 0 where supported; a CameraException is only
                            // logged, so onFinished still reaches the listener.
                            if (CameraSession.this.camera.getCapabilities().isZoomSupported()) {
                                CameraSession.this.camera.setZoom(0);
                            }
                        } catch (CameraException e) {
                            Logger.error(CameraSession.logTag, "Failed to reset camera zoom", e);
                        }
                        if (CameraSession.this.readyCallback != null) {
                            CameraSession.this.readyCallback.onFinished();
                        }
                        CameraSession.this.previewing = false;
                    }
                }, this.callback);
            } catch (Exception e) {
                // Any exception while configuring or issuing the request still releases the latch
                // and is reported through onFailed.
                this.previewLatch.countDown();
                if (this.readyCallback != null) {
                    this.readyCallback.onFailed(e);
                }
            }
            // Marks the session as previewing once the request has been handed off, which keeps a
            // later attach from starting another one.
            this.previewing = true;
        }
    }

    /**
     * Rejects null with IllegalArgumentException and keeps the existing object when the new size
     * matches it.
     */
    private void setPreviewSize(ImageSize s) {
        Preconditions.checkArgument(s != null, "Can't pass null preview size");
        if (!s.isSameSize(this.previewSize)) {
            this.previewSize = s;
        }
    }

    /**
     * Starts recording to destination through the camera, passing the listener and config along
     * unchanged.
     */
    public final void capture(File destination, CaptureListener listener, CameraConfig stateCallback) {
        this.camera.startRecordingWithConfig(destination, listener, stateCallback);
    }

    public final void onPhotoRequested() {
        this.pipeline.onProcessed(new ResetEffectsEvent());
    }

    /**
     * True when the camera's getZoom reports 1 or 3; the host uses this to decide whether to swap
     * width and height.
     */
    public final boolean isLandscape() {
        int zoom = this.camera.getZoom();
        return zoom == 1 || zoom == 3;
    }
}
