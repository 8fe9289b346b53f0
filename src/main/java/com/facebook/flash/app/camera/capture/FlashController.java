/*
 * Chooses a flash mode for the camera device and tracks a three-value flashState driven by a hold
 * signal. onCameraChanged rebuilds the list of offered mode codes from the device's capabilities
 * and restores the previous choice. refreshFlashMode cycles through that list, and applyFlashMode
 * pushes the result to the device with setPhotoOptions and reports it to stateListener. Mode codes
 * are 0 for none, 1 off, 2 on, 3 software on and 4 auto, as mapFlashModeToCamera maps them.
 * setCameraDevice must come before any call that applies a state or mode, since those dereference
 * cameraDevice.
 */
package com.facebook.flash.app.camera.capture;

import android.os.Build;

import com.facebook.cameracore.capture2.CameraCoordinator;
import com.facebook.cameracore.api.BooleanListener;
import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.settings.AutoFocusConfig;
import com.facebook.cameracore.settings.CaptureMode;
import com.facebook.cameracore.settings.CaptureOptions;
import com.facebook.cameracore.settings.CaptureOptionsBuilder;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.camera.iface.OrientationListener;
import com.facebook.flash.app.camera.iface.ZoomListener;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.AppSettings;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class FlashController implements BooleanListener {
    private static final String TAG;
    /**
     * Set once: true for internal builds or when the native-camera mobile config flag is on. When
     * false, no mode list is built and buildCaptureConfig returns null.
     */
    private final boolean flashAvailable;
    /**
     * Offered mode codes in the order they were added. The list is empty when flash is
     * unavailable, or when a camera that is not front-facing offered fewer than two modes.
     */
    private final ArrayList<Integer> flashModes;
    private CameraCoordinator cameraDevice;
    private boolean captureHeld;
    private int currentFlashMode;
    /**
     * True when the autofocus config is enabled or the SDK is below 21. It allows auto mode and
     * makes applyFlashMode send the chosen flash mode with the photo options.
     */
    private boolean legacyFlash;
    OrientationListener modeListener;
    private final ExecutorService executor;
    /**
     * States 0 and 1 follow the hold signal, and 2 is reached by toggling from 1. State 2 sets
     * zoom 1.0; the others set 0.0.
     */
    int flashState;
    private final Runnable applyStateTask;
    private ZoomListener stateListener;
    private boolean torchSupported;

    static {
        TAG = FlashController.class.getSimpleName();
    }

    public FlashController(@MainThread ExecutorService executor,
            ShadowConfigReader mobileConfig, AppSettings appSettings, AutoFocusConfig autoFocusConfig) {
        this.flashModes = new ArrayList();
        this.currentFlashMode = 0;
        this.flashState = 0;
        this.applyStateTask = new Runnable() {


            @Override
            public void run() {
                if (modeListener != null) {
                    modeListener.onOrientationChanged(flashState);
                }
            }
        };
        this.executor = executor;
        this.legacyFlash = autoFocusConfig.isEnabled() || Build.VERSION.SDK_INT < 21;
        this.flashAvailable = appSettings.isInternalBuild() || mobileConfig.getBoolean(CameraConfig.useNativeCamera);
    }

    public void release() {
        this.cameraDevice = null;
        this.stateListener = null;
        this.modeListener = null;
    }

    public CaptureOptions buildCaptureConfig() {
        if (!this.flashAvailable) {
            return null;
        }
        return new CaptureOptionsBuilder().enableAutoFocus().setMode(CaptureMode.CAMERA).build();
    }

    public void setCameraDevice(CameraCoordinator captureDevice) {
        this.cameraDevice = captureDevice;
    }

    public com.facebook.cameracore.api.CameraConfig buildCaptureRequest() {
        CameraConfigBuilder configBuilder = new CameraConfigBuilder();
        // Non-legacy: any chosen mode, even off, is set on the request. Legacy: only software on
        // (3) is set here, because applyFlashMode already sends the other modes with the photo
        // options.
        if ((!this.legacyFlash && this.currentFlashMode != 0) || (this.legacyFlash && this.currentFlashMode == 3)) {
            configBuilder.setFlashMode(mapFlashModeToCamera());
        }
        return configBuilder.build();
    }

    public void setStateListener(ZoomListener listener) {
        this.stateListener = listener;
    }

    public void refreshFlashMode() {
        if (this.flashAvailable && !this.flashModes.isEmpty()) {
            applyFlashMode(nextFlashMode());
        }
    }

    public void setModeListener(OrientationListener onStateChange) {
        this.modeListener = onStateChange;
    }

    public void toggleFlashState() {
        // From 1, toggling goes to 2. From 2, it returns to 1 if still held, else to 0. From 0
        // nothing changes, so toggling needs the hold first.
        switch (this.flashState) {
            case 1:
                applyFlashState(2);
                return;
            case 2:
                if (this.captureHeld) {
                    applyFlashState(1);
                    return;
                } else {
                    applyFlashState(0);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onChanged(boolean held) {
        this.captureHeld = held;
        // Only the pair of states 0 and 1 follows the signal; in state 2, a release keeps 2 until
        // toggleFlashState.
        if (this.captureHeld && this.flashState == 0) {
            applyFlashState(1);
        } else if (!this.captureHeld && this.flashState == 1) {
            applyFlashState(0);
        }
    }

    private void applyFlashState(int state) {
        this.flashState = state;
        this.cameraDevice.setPhotoOptions(new CameraConfigBuilder().setZoom(Float.valueOf(this.flashState == 2 ? 1.0f : 0.0f)).build());
        this.executor.execute(this.applyStateTask);
    }

    public void onCameraChanged(com.facebook.cameracore.api.CameraController device) {
        int prevFlashMode = this.currentFlashMode;
        this.currentFlashMode = 0;
        this.flashModes.clear();
        // A null or closed device leaves an empty list and mode 0 without notifying stateListener.
        if (device != null && device.isOpen()) {
            device.addTorchListener(this);
            applyFlashState(this.flashState);
            if (this.flashAvailable) {
                try {
                    List<FlashMode> supportedModes = device.getCapabilities().getFlashModes();
                    if (supportedModes.contains(FlashMode.OFF)) {
                        this.flashModes.add(Integer.valueOf(1));
                    }
                    if (supportedModes.contains(FlashMode.ON)) {
                        this.flashModes.add(Integer.valueOf(2));
                    }
                    if (this.legacyFlash && supportedModes.contains(FlashMode.AUTO)) {
                        this.flashModes.add(Integer.valueOf(4));
                    }
                    this.torchSupported = supportedModes.contains(FlashMode.TORCH);
                } catch (CameraException e) {
                    Logger.logException(TAG, "onCameraChanged", e);
                }
                // With fewer than two modes the list is discarded, and only a front camera then
                // gets [1,3]. For example, a back camera offering just OFF ends with an empty
                // list.
                if (this.flashModes.size() < 2) {
                    this.flashModes.clear();
                    if (device.getFacing() == CameraFacing.FRONT) {
                        this.flashModes.add(Integer.valueOf(1));
                        this.flashModes.add(Integer.valueOf(3));
                    }
                }
                applyFlashMode(prevFlashMode);
            }
        }
    }

    private int nextFlashMode() {
        // Moves to the entry after the current one, wrapping around. With [1,2,4] and current 4,
        // index 2 plus 1 mod 3 gives index 0, so the result is 1. A current mode not in the list
        // (indexOf -1) yields the first entry.
        return this.flashModes.get((this.flashModes.indexOf(Integer.valueOf(this.currentFlashMode)) + 1) % this.flashModes.size()).intValue();
    }

    private void applyFlashMode(int mode) {
        this.currentFlashMode = 0;
        switch (mode) {
            // ON and SOFTWARE_ON both ask for a flash; use whichever one is offered
            case 2:
            case 3:
                if (this.flashModes.contains(2)) {
                    this.currentFlashMode = 2;
                    break;
                }
                if (this.flashModes.contains(3)) {
                    this.currentFlashMode = 3;
                }
                break;
            default:
                if (this.flashModes.contains(mode)) {
                    this.currentFlashMode = mode;
                }
                break;
        }
        // Falls back to off whenever some mode is offered. Asking for 4 with [1,2] gives 1; with
        // an empty list the mode stays 0.
        if (this.currentFlashMode == 0 && !this.flashModes.isEmpty()) {
            this.currentFlashMode = 1;
        }
        // Non-legacy devices get OFF here and receive the chosen mode through buildCaptureRequest
        // instead.
        this.cameraDevice.setPhotoOptions(new CameraConfigBuilder().setZoom(Float.valueOf(this.flashState == 2 ? 1.0f : 0.0f)).setFlashMode(this.legacyFlash ? mapFlashModeToCamera() : FlashMode.OFF).build());
        if (this.stateListener != null) {
            this.stateListener.onZoomChanged(this.currentFlashMode);
        }
    }

    public FlashMode getCameraFlashMode() {
        // Torch is used only for mode 2 and only when the device listed TORCH; every other case
        // returns OFF.
        if (!this.torchSupported) {
            return FlashMode.OFF;
        }
        return this.currentFlashMode == 2 ? FlashMode.TORCH : FlashMode.OFF;
    }

    public boolean isFlashSupported() {
        return this.flashAvailable;
    }

    public int getCurrentFlashMode() {
        return this.currentFlashMode;
    }

    private FlashMode mapFlashModeToCamera() {
        FlashMode flashMode = FlashMode.OFF;
        switch (this.currentFlashMode) {
            case 2:
                return FlashMode.ON;
            case 3:
                return FlashMode.SOFTWARE_ON;
            case 4:
                return FlashMode.AUTO;
            default:
                return flashMode;
        }
    }
}
