/*
 * Keeps one mutable copy of camera parameters for each camera id and pushes it to the camera.
 * Setters change the local copy and then either apply it at once (zoom, preview format) or call
 * scheduleApply. scheduleApply queues a task on a single-thread executor shared by all instances,
 * and the applyPending flag folds every setter call made before that task runs into one
 * setParameters call. Every public method is synchronized, and the queued task takes the same
 * instance lock, so it never runs in the middle of a setter. ISO control first finds which
 * parameter keys the device uses, then parses the listed values once and maps a requested number
 * to the nearest listed value.
 */
package com.facebook.optic;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides access to modifiable parameters of an {@link android.hardware.Camera}
 * abstracted by {@link CameraManager}. The CameraSettings class serves as the primary interface to
 * controlling various attributes of the camera. Only one CameraSettings may be associated with a
 * camera id.
 */
public class CameraSettings {

    private static final String TAG = CameraSettings.class.getSimpleName();

    /**
     * Evaluated once at class load. HDR scene mode is only used when the API level is at least 17.
     */
    private static final boolean sdkAtLeast17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static final String SCENE_MODE_HDR = "hdr";

    /**
     * Keyed by camera id and guarded by the class lock in getInstance. Entries are created but
     * never removed.
     */
    private static final HashMap<Integer, CameraSettings> instances = new HashMap<>();

    /**
     * One thread for all instances, so queued applies for different cameras run one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Client should use setters to make changes to the {@link android.hardware.Camera.Parameters}
     * then call {@link #applyParameters} to update the camera settings.
     */
    private Parameters parameters;

    /** Weak reference to the camera the parameters are applied to. */
    WeakReference<Camera> cameraRef;

    /** True while an apply of the parameters is queued on the executor. */
    volatile boolean applyPending;

    /**
     * Name of the parameter that ISO is written to. It is set together with isoValuesKey once
     * resolved.
     */
    private String isoKey;

    private String isoValuesKey;

    /**
     * Captured when the ISO keys are first resolved, which setIso does before writing any ISO, so
     * it holds the device's prior value for resetIso.
     */
    private String originalIsoValue;

    /**
     * Maps each numeric ISO to the raw token the device listed. It is built once per instance.
     */
    private Map<Integer, String> isoValuesMap;

    /**
     * Create a new instance of {@link CameraSettings}.
     * @param mCamera The camera the settings are abstracting over.
     */
    private CameraSettings(Camera mCamera) {
        // Parameters are read only once. Rebinding to another camera keeps this copy, so later
        // applies push the cached values to the new camera.
        parameters = mCamera.getParameters();
        bindCamera(mCamera);
    }

    /**
     * Updates the settings with a new instance of {@link Camera}.
     * Only for internal uses.
     * @param mCamera The camera the settings are abstracting over.
     */
    private void bindCamera(Camera mCamera) {
        // The weak reference does not keep the camera reachable. If the camera has been collected,
        // applies silently do nothing.
        cameraRef = new WeakReference<>(mCamera);
    }

    /**
     * Gets the singleton instance of the settings for a given camera.
     * @param mCamera The camera the settings are abstracting over.
     * @param id The camera id the settings are kept under.
     * @return An instance of {@link CameraSettings} bound to the {@link Camera} camera.
     */
    public synchronized static CameraSettings getInstance(Camera mCamera, int id) {
        // Null is rejected before the map is touched, so no entry is ever created for a null
        // camera.
        if (mCamera == null) {
            throw new NullPointerException("camera is null!");
        }

        // The first call for an id creates the instance. Later calls rebind that same instance to
        // the camera passed in.
        if (!instances.containsKey(id)) {
            instances.put(id, new CameraSettings(mCamera));
        } else {
            instances.get(id).bindCamera(mCamera);
        }

        return instances.get(id);
    }

    /**
     * Applies the local {@link #parameters} to the camera service.
     * @param immediately `true` to apply immediately.
     */
    public synchronized final void applyParameters(boolean immediately) {
        // With immediately false, the apply happens only while one is pending. This lets the
        // queued task skip work after an immediate apply has already cleared the flag.
        if (applyPending || immediately) {
            Camera mCamera = cameraRef.get();
            if (mCamera != null) {
                mCamera.setParameters(parameters);
            }

            // Cleared even when the camera is gone, so a later setter can queue again.
            applyPending = false;
        }
    }

    public synchronized final void setNv21PreviewFormat() {
        parameters.setPreviewFormat(ImageFormat.NV21);
        // The preview format is applied synchronously on the caller's thread instead of being
        // queued.
        applyParameters(true);
    }

    public synchronized final List<String> getSupportedFlashModes() {
        return parameters.getSupportedFlashModes();
    }

    /**
     * @param mode A flash mode to set on the camera.
     */
    public synchronized final void setFlashMode(String mode) {
        if (mode != null) {
            parameters.setFlashMode(mode);
            scheduleApply();
        }
    }

    public synchronized final String getFlashMode() {
        return parameters.getFlashMode();
    }

    public synchronized final boolean isFlashOff() {
        String flashMode = getFlashMode();
        // A null flash mode counts as off.
        return flashMode == null || flashMode.equals(Parameters.FLASH_MODE_OFF);
    }

    /** Torch support is detected through {@link Parameters#FLASH_MODE_TORCH}
     *  among the supported flash modes.
     *
     * @return whether or not the device has a torch facility.
     */
    public synchronized final boolean isTorchSupported() {
        List<String> supportedFlashModes = getSupportedFlashModes();
        // A null list of supported modes counts as torch not supported.
        return supportedFlashModes != null
                && supportedFlashModes.contains(Parameters.FLASH_MODE_TORCH);
    }

    public synchronized final boolean isVideoSnapshotSupported() {
        return parameters.isVideoSnapshotSupported();
    }

    public synchronized final boolean isVideoStabilizationSupported() {
        return parameters.isVideoStabilizationSupported();
    }

    public synchronized final boolean isAutoExposureLockSupported() {
        return parameters.isAutoExposureLockSupported();
    }

    public synchronized final boolean isAutoWhiteBalanceLockSupported() {
        return parameters.isAutoWhiteBalanceLockSupported();
    }

    public synchronized final boolean isAutoFocusSupported() {
        List<String> focusModes = parameters.getSupportedFocusModes();
        return focusModes.contains(Parameters.FOCUS_MODE_AUTO);
    }

    public synchronized final boolean isMeteringSupported() {
        // Metering counts as supported only when at least one metering area is allowed.
        return getMaxNumMeteringAreas() > 0;
    }

    public synchronized final int getMaxNumMeteringAreas() {
        return parameters.getMaxNumMeteringAreas();
    }

    public synchronized final boolean isFocusAreaSupported() {
        return parameters.getMaxNumFocusAreas() > 0;
    }

    private synchronized boolean hasHdrSceneMode() {
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null) {
            for (final String mode : sceneModes) {
                if (mode.equals(Parameters.SCENE_MODE_HDR)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Enable or disable HDR metering if supported by the camera.
     * @param enabled `true` to enable HDR.
     */
    public synchronized final void setHdrEnabled(boolean enabled) {
        if (hasHdrSceneMode() && sdkAtLeast17) {
            // Enabling HDR also turns the recording hint off. Disabling returns to the auto scene
            // and turns the hint on.
            parameters.setSceneMode(enabled ? Parameters.SCENE_MODE_HDR : Parameters.SCENE_MODE_AUTO);
            parameters.setRecordingHint(!enabled);
            scheduleApply();
        } else if (enabled) {
            Log.e(TAG, "Cannot enable HDR, it is not supported on this camera device");
            throw new CameraSettingsException(this, "HDR is not supported on this camera device");
        }
    }

    /** @return `true` when HDR metering is enabled and supported. */
    public synchronized final boolean isHdrEnabled() {
        // Reads the local copy, so it reflects a change that is still queued.
        return sdkAtLeast17 && Parameters.SCENE_MODE_HDR.equals(parameters.getSceneMode());
    }

    /** @return A rectangle representing the canonical preview area. */
    public synchronized final Rect getPreviewRect() {
        Camera.Size previewSize = parameters.getPreviewSize();
        // A rectangle at the origin, sized to the preview size held in the local copy.
        return new Rect(0, 0, previewSize.width, previewSize.height);
    }

    public synchronized final boolean isZoomSupported() {
        return parameters.isZoomSupported();
    }

    public synchronized final boolean isSmoothZoomSupported() {
        return parameters.isSmoothZoomSupported();
    }

    public synchronized final int getZoom() {
        return parameters.getZoom();
    }

    public synchronized final int getMaxZoom() {
        return parameters.getMaxZoom();
    }

    public synchronized final List<Integer> getZoomRatios() {
        return parameters.getZoomRatios();
    }

    public synchronized final void setZoom(int value) {
        parameters.setZoom(value);
        // Zoom skips the queue and calls setParameters on the caller's thread.
        applyParameters(true);
    }

    public synchronized final void setRotation(int rotation) {
        parameters.setRotation(rotation);
        scheduleApply();
    }

    public synchronized final Camera.Size getPreviewSize() {
        return parameters.getPreviewSize();
    }

    public synchronized final void setRecordingHint(boolean hint) {
        parameters.setRecordingHint(hint);
        scheduleApply();
    }

    public synchronized final float getExposureCompensationStep() {
        return parameters.getExposureCompensationStep();
    }

    public synchronized final int getMinExposureCompensation() {
        return parameters.getMinExposureCompensation();
    }

    public synchronized final int getMaxExposureCompensation() {
        return parameters.getMaxExposureCompensation();
    }

    public synchronized final boolean isExposureCompensationSupported() {
        // Supported only when the range has a nonzero width. For example, -6..6 qualifies, while
        // 0..0 does not.
        return getMaxExposureCompensation() - getMinExposureCompensation() > 0;
    }

    public synchronized final void setExposureCompensation(int value) {
        parameters.setExposureCompensation(value);
        scheduleApply();
    }

    public synchronized final void setFocusAreas(List<Camera.Area> areas) {
        parameters.setFocusAreas(areas);
        scheduleApply();
    }

    public synchronized final void setMeteringAreas(List<Camera.Area> areas) {
        parameters.setMeteringAreas(areas);
        scheduleApply();
    }

    public synchronized final String getFocusMode() {
        return parameters.getFocusMode();
    }

    public synchronized final void setFocusMode(String mode) {
        parameters.setFocusMode(mode);
        scheduleApply();
    }

    public synchronized final List<String> getSupportedFocusModes() {
        return parameters.getSupportedFocusModes();
    }

    public synchronized final void enableContinuousPictureFocus() {
        Camera.Parameters params = parameters;
        List<String> focusModes = params.getSupportedFocusModes();
        // Fallback order is continuous picture, then auto, then infinity. If none is listed, the
        // mode stays unchanged, but an apply is still queued.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        }
        scheduleApply();
    }

    public synchronized final void enableContinuousVideoFocus() {
        Camera.Parameters params = parameters;
        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous video is preferred, then infinity. There is no auto fallback here.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        }
        scheduleApply();
    }

    public synchronized final void setAntibandingAuto() {
        Camera.Parameters params = parameters;
        List<String> antibandingModes = params.getSupportedAntibanding();
        // A null list means the feature is unsupported, and the mode is left alone.
        if (antibandingModes != null && antibandingModes.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }
        scheduleApply();
    }

    public synchronized final void setWhiteBalanceAuto() {
        Camera.Parameters params = parameters;
        List<String> whiteBalanceModes = params.getSupportedWhiteBalance();
        if (whiteBalanceModes != null && whiteBalanceModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        scheduleApply();
    }

    public synchronized final void setSceneModeAuto() {
        Camera.Parameters params = parameters;
        List<String> supportedSceneModes = params.getSupportedSceneModes();
        if (supportedSceneModes != null && supportedSceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
        scheduleApply();
    }

    public synchronized final void enableVideoStabilization() {
        Camera.Parameters params = this.parameters;
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        scheduleApply();
    }

    public synchronized final void selectPreviewFpsRange() {
        Camera.Parameters params = parameters;
        List<int[]> supported = params.getSupportedPreviewFpsRange();

        int minMax = Integer.MAX_VALUE;
        int[] selectedFps = null;
        for (int[] range : supported) {
            // Among ranges whose maximum is at least 30000, takes the one with the lowest minimum,
            // and the first one on ties. From [15000,30000], [7000,30000] and [24000,24000] it
            // picks [7000,30000].
            if (range[1] >= 30000 && range[0] < minMax) {
                selectedFps = range;
                minMax = range[0];
            }
        }

        if (selectedFps == null) {
            // If no range reaches 30000, the last listed range is used.
            selectedFps = supported.get(supported.size() - 1);
        }

        params.setPreviewFpsRange(selectedFps[0], selectedFps[1]);
        scheduleApply();
    }

    public synchronized final List<Camera.Size> getSupportedVideoSizes() {
        return parameters.getSupportedVideoSizes();
    }

    public synchronized final List<Camera.Size> getSupportedPreviewSizes() {
        return parameters.getSupportedPreviewSizes();
    }

    public synchronized final List<Camera.Size> getSupportedPictureSizes() {
        return parameters.getSupportedPictureSizes();
    }

    public synchronized final void setPreviewSize(int x, int y) {
        parameters.setPreviewSize(x, y);
        scheduleApply();
    }

    public synchronized final void setPictureSize(int x, int y) {
        parameters.setPictureSize(x, y);
        scheduleApply();
    }

    /**
     * Queues an asynchronous apply of the parameters on the executor.
     */
    private synchronized void scheduleApply() {
        // While a task is already queued, nothing new is submitted. That task reads the parameters
        // when it runs, so it picks up this change too.
        if (!applyPending) {
            executor.submit(new Runnable() {
                @Override
                public void run() {

                    // The task takes the instance lock, so it cannot run before the scheduling
                    // method returns. By then applyPending has already been set to true under that
                    // lock.
                    synchronized (CameraSettings.this) {
                        try {
                            Camera mCamera = cameraRef.get();
                            if (mCamera != null) {
                                // Applies because the flag is still set, unless an immediate apply
                                // has already cleared it.
                                applyParameters(false);
                            }
                        } finally {
                            // Runs in finally, so an exception from setParameters does not block
                            // future queued applies.
                            applyPending = false;
                        }
                    }
                }
            });
            applyPending = true;
        }
    }

    public synchronized final void setIso(int iso) {
        // resolve the iso key to the key used by the camera.
        resolveIsoKey();

        if (isoKey != null) {
            List<Integer> isoValues = getIsoValues();
            if (isoValues != null && !isoValues.isEmpty()) {
                // Picks the listed value closest to the request. The list is ascending and the
                // comparison is strict, so ties go to the lower value. With 100, 200 and 400, a
                // request of 300 gets 200.
                int nearestValue = 0;
                int leastDifference = Integer.MAX_VALUE;
                for (final int val : isoValues) {
                    int difference = Math.abs(val - iso);
                    if (difference < leastDifference) {
                        nearestValue = val;
                        leastDifference = difference;
                    }
                }

                try {
                    // Writes the raw token the device listed for the chosen number, such as
                    // "ISO200" for 200. A failure is logged, not thrown.
                    parameters.set(isoKey, isoValuesMap.get(nearestValue));
                    scheduleApply();
                } catch (Exception e) {
                    Log.e(TAG, "Unable to apply iso setting.", e);
                }
            }
        }
    }

    public synchronized final void resetIso() {
        // Does nothing unless a non-empty original value was captured when the keys resolved.
        if (!TextUtils.isEmpty(originalIsoValue)) {
            try {
                parameters.set(isoKey, originalIsoValue);
                scheduleApply();
            } catch (Exception e) {
                Log.e(TAG, "Unable to reset iso settings.", e);
            }
        }
    }

    private synchronized String resolveIsoKey() {
        // The result is cached after the first success. If no key is found, the probe runs again
        // on the next call.
        if (!TextUtils.isEmpty(isoValuesKey)) {
            return isoValuesKey;
        }

        // Known key pairs are probed in this order, and the first one whose values list is
        // non-empty wins.
        if (!TextUtils.isEmpty(parameters.get("iso-values"))) {
            setIsoKeys("iso", "iso-values");
        } else if (!TextUtils.isEmpty(parameters.get("iso-mode-values"))) {
            setIsoKeys("iso", "iso-mode-values");
        } else if (!TextUtils.isEmpty(parameters.get("iso-speed-values"))) {
            setIsoKeys("iso-speed", "iso-speed-values");
        } else if (!TextUtils.isEmpty(parameters.get("nv-picture-iso-values"))) {
            setIsoKeys("nv-picture-iso", "nv-picture-iso-values");
        }

        return isoValuesKey;
    }

    private synchronized void setIsoKeys(String isoKey, String isoValuesKey) {
        // The keys are stored only when both are non-empty.
        if (!TextUtils.isEmpty(isoKey) && !TextUtils.isEmpty(isoValuesKey)) {
            this.isoKey = isoKey;
            this.isoValuesKey = isoValuesKey;
            originalIsoValue = parameters.get(this.isoKey);
        }
    }

    private synchronized List<Integer> getIsoValues() {
        String key = resolveIsoKey();
        List<Integer> isoValues = null;
        if (!TextUtils.isEmpty(key)) {
            // The map is built only on the first call and reused afterwards. The numbers are
            // returned sorted ascending.
            parseIsoValues(parameters.get(key));
            isoValues = new ArrayList<Integer>(isoValuesMap.keySet());
            Collections.sort(isoValues);
        }

        return isoValues;
    }

    private void parseIsoValues(String values) {
        // Built once per instance, so later changes to the device's listed values are not seen.
        if (isoValuesMap == null) {
            isoValuesMap = new HashMap<Integer, String>();
            List<String> isos = splitCsv(values);
            for (final String isoString : isos) {
                try {
                    // Strips an "ISO" prefix, so "ISO400" becomes 400. A token such as "auto"
                    // fails to parse and is skipped. Tokens that parse to the same number
                    // collapse, and the last one wins.
                    Integer isoValue = Integer.parseInt(
                            isoString.startsWith("ISO") ?
                                    isoString.substring(3) : isoString);
                    isoValuesMap.put(isoValue, isoString);
                } catch (NumberFormatException e) {
                    // skip values that are not numeric
                }
            }
        }
    }

    /** Comma-Separated String splitting to List */
    private static ArrayList<String> splitCsv(String value) {
        // Null input gives null output.
        if (value == null) {
            return null;
        }

        // use Android TextUtils
        final TextUtils.StringSplitter splitter =
                new TextUtils.SimpleStringSplitter(',');
        // Tokens are not trimmed, so " 200" fails to parse later and is skipped.
        splitter.setString(value);
        final ArrayList<String> list = new ArrayList<String>();
        for (final String element : splitter) {
            list.add(element);
        }
        return list;
    }
}
