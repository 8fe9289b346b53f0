/*
 * Answers capability queries for one camera by reading its CameraCharacteristics. Flash modes,
 * focus modes, sizes and the stabilization mode are computed on first request and cached in
 * fields. Other answers are read again on every call. Focus codes are translated through
 * CameraMappings, and sizes are converted to ImageSize. Preview sizes are limited to those that
 * both SurfaceTexture and YUV_420_888 outputs support and that fit within 1920x1080.
 */
package com.facebook.cameracore.camera2;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.facebook.cameracore.api.CameraCapabilities;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;
import com.facebook.cameracore.api.ImageSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2Capabilities implements CameraCapabilities {

    private final CameraCharacteristics characteristics;
    /**
     * The list fields are lazy caches: null means not yet computed, and the first getter call
     * fills the field.
     */
    private List<FocusMode> focusModes;
    private List<FlashMode> flashModes;

    private List<ImageSize> photoSizes;
    private List<ImageSize> videoSizes;
    private List<ImageSize> previewSizes;

    /**
     * Zero means not resolved yet; getStabilizationMode calls resolveStabilization while the field
     * still holds zero.
     */
    private int stabilizationMode;

    private Boolean cachedBoolean = null;

    public Camera2Capabilities(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @Override
    public final List<FlashMode> getFlashModes() {
        if (flashModes == null) {
            initFlashModes();
        }
        return flashModes;
    }

    @Override
    public final List<FocusMode> getFocusModes() {
        if (focusModes == null) {
            focusModes = parseFocusModes(characteristics);
        }
        return focusModes;
    }

    @Override
    public final List<ImageSize> getPreviewSizes() {
        if (previewSizes == null) {
            // A preview size has to work for both the SurfaceTexture output and the YUV output, so
            // only sizes in both lists are kept. The result is then capped at 1920x1080.
            final StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            final android.util.Size[] outputSizes = intersectSizes(
                    configMap.getOutputSizes(SurfaceTexture.class),
                    configMap.getOutputSizes(ImageFormat.YUV_420_888));
            previewSizes = filterSizes(outputSizes, 1920, 1080);
        }
        return previewSizes;
    }

    @Override
    public final List<ImageSize> getPhotoSizes() {
        if (photoSizes == null) {
            final StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Photo and video sizes pass null bounds, so every reported size is kept.
            photoSizes = filterSizes(configMap.getOutputSizes(ImageFormat.JPEG), null, null);
        }
        return photoSizes;
    }

    @Override
    public final List<ImageSize> getVideoSizes() {
        if (videoSizes == null) {
            final StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            videoSizes = filterSizes(configMap.getOutputSizes(MediaRecorder.class), null, null);
        }
        return videoSizes;
    }

    @Override
    public final boolean isZoomSupported() {
        // A maximum digital zoom of 1.0 compares greater than 0.99, so it counts as supported. The
        // 0.99 threshold allows for float values just below 1.
        return Float.compare(characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM), 0.99f) >= 0;
    }

    @Override
    public final int getMaxZoom() {
        // The zoom factor is scaled by ten and truncated. For example, a maximum of 4.0 gives 40,
        // and any fraction below a tenth is dropped.
        return (int) (characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) * 10.0f);
    }

    @Override
    public final int getSensorOrientation() {
        return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    @Override
    public final boolean isStabilizationSupported() {
        // Returns true only when both auto-exposure and auto-focus metering regions exist and AUTO
        // focus is one of the mapped modes.
        return (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0 &&
                characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0 &&
                getFocusModes().contains(FocusMode.AUTO));
    }

    public final float getExposureCompensationStep() {
        // The compensation step is reported as a Rational and is converted to a float here.
        return characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
    }

    public final Range<Integer> getExposureCompensationRange() {
        return characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    }

    public final boolean supportsExposureCompensation() {
        final Range<Integer> range = getExposureCompensationRange();
        // For example, a range of [-12, 12] gives 24 > 0, which is true, while [0, 0] gives false.
        return range.getUpper() - range.getLower() > 0;
    }

    public final boolean hasNonLegacyHardware() {
        int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // Android defines LIMITED as 0, so the level > 0 test also rejects LIMITED. Together with
        // the LEGACY check, only levels such as FULL return true.
        return level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY && level > 0;
    }

    public final Range<Integer> getIsoRange() {
        return characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
    }

    final int getStabilizationMode() {
        if (stabilizationMode == 0) {
            resolveStabilization();
        }
        return stabilizationMode;
    }

    private void initFlashModes() {
        flashModes = new ArrayList<>();
        // The Boolean characteristic is unboxed here. When it is false the list stays empty, so a
        // camera without flash reports no flash modes at all.
        final boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (available) {
            flashModes.add(FlashMode.OFF);
            flashModes.add(FlashMode.AUTO);
            flashModes.add(FlashMode.ON);
            flashModes.add(FlashMode.TORCH);
        }
    }

    private static List<FocusMode> parseFocusModes(CameraCharacteristics characteristics) {
        final int[] focusModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        final List<FocusMode> result;
        // When no AF modes are reported, an empty list is returned instead of null, so callers
        // such as isStabilizationSupported can call contains.
        if (focusModes == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>(focusModes.length);
            for (int focusMode : focusModes) {
                final FocusMode mode = CameraMappings.focusModeFor(focusMode);
                // AF codes that CameraMappings does not map, such as OFF, are skipped rather than
                // added as null.
                if (mode != null) {
                    result.add(mode);
                }
            }
        }
        return result;
    }

    /**
     * Converts the provided {@code android.util.Size}s to {@link ImageSize} instances.
     * <p>
     * Filters only out sizes larger than the maximum size, if the maximum size
     * is set ({@code maxWidth != null} and {@code maxHeight != null}).
     *
     * @param sizes      The Camera2 {@link android.util.Size}s to convert to {@link ImageSize}s.
     * @param maxWidth  The maximum allowed width.
     * @param maxHeight The maximum allowed height.
     */
    private static List<ImageSize> filterSizes(Size[] sizes, Integer maxWidth, Integer maxHeight) {
        final List<ImageSize> result = new ArrayList<>(sizes.length);
        for (int i = 0; i < sizes.length; ++i) {
            final Size currentSize = sizes[i];
            // Filtering happens only when both bounds are given. With 1920x1080, for example,
            // 1920x1080 is kept and 3840x2160 is dropped.
            if (maxWidth == null || maxHeight == null ||
                    currentSize.getWidth() <= maxWidth && currentSize.getHeight() <= maxHeight) {
                result.add(new ImageSize(currentSize.getWidth(), currentSize.getHeight()));
            }
        }

        return result;
    }

    private void resolveStabilization() {
        // NONE is set first so it remains the result when neither list contains an ON mode.
        stabilizationMode = StabilizationMode.NONE;
        final int[] opticalStabilization = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);

        if (opticalStabilization != null) {

            for (int i = 0; i < opticalStabilization.length; i++) {
                // Optical stabilization is checked first and returns at once, so it takes priority
                // over digital video stabilization.
                if (opticalStabilization[i] == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    stabilizationMode = StabilizationMode.OPTICAL;
                    return;
                }
            }
        }

        final int[] videoStabilization = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);

        if (videoStabilization != null) {
            for (int i = 0; i < videoStabilization.length; i++) {
                if (videoStabilization[i] == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    stabilizationMode = StabilizationMode.DIGITAL;
                    return;
                }
            }
        }
    }

    /**
     * Returns an array containing the {@link Size}s that were contained
     * in both provided arrays. The result will be an array which is <b>not</b>
     * larger than the smaller provided array.
     * <p>
     * If the second array is {@code null} or empty, the first array is returned.
     *
     * @param firstSizes  The first set of sizes.
     * @param secondSizes The second set of sizes.
     * @return An array containing all {@link Size}s which were contained in both arrays.
     */
    private static Size[] intersectSizes(Size[] firstSizes, Size[] secondSizes) {

        // Both a null and an empty second list leave the first list unchanged, instead of
        // returning an empty intersection.
        if (secondSizes == null) {
            return firstSizes;
        }
        if (secondSizes.length == 0) {
            return firstSizes;
        }

        Size[] result = null;

        final List<Size> validSizes = new ArrayList<Size>(Math.min(
                firstSizes.length,
                secondSizes.length));

        // Membership relies on the equality of Size by width and height, so equal sizes match even
        // when they are different objects.
        HashSet<Size> sizes = new HashSet<Size>(Arrays.asList(firstSizes));

        // The result keeps the order of secondSizes. For example, first [A, B] and second [B, C]
        // give [B].
        for (int i = 0; i < secondSizes.length; i++) {
            if (sizes.contains(secondSizes[i])) {
                validSizes.add(secondSizes[i]);
            }
        }

        result = validSizes.toArray(new Size[0]);
        return result;
    }
}
