/*
 * Holds fixed lookup tables between Camera2 integer codes and the FocusMode and FlashMode enums,
 * filled once in the static initializer. Each lookup returns null when there is no entry.
 */
package com.facebook.cameracore.camera2;

import android.hardware.camera2.CaptureRequest;

import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.FocusMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between the integer codes in the Camera2 API and the enum types in the API package
 */
final class CameraMappings {
    private static final Map<Integer, FocusMode> focusModeByCode = new HashMap<>();
    /**
     * This reverse table is filled from focusModeByCode, so the two focus tables always hold the
     * same pairs.
     */
    private static final Map<FocusMode, Integer> codeByFocusMode = new HashMap<>();

    private static final Map<FlashMode, Integer> codeByFlashMode;

    static {
        focusModeByCode.put(CaptureRequest.CONTROL_AF_MODE_AUTO, FocusMode.AUTO);
        focusModeByCode.put(CaptureRequest.CONTROL_AF_MODE_MACRO, FocusMode.MACRO);
        focusModeByCode.put(CaptureRequest.CONTROL_AF_MODE_EDOF, FocusMode.EXTENDED_DOF);
        focusModeByCode.put(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, FocusMode.CONTINUOUS_PICTURE);
        focusModeByCode.put(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, FocusMode.CONTINUOUS_VIDEO);

        for (Map.Entry<Integer, FocusMode> entry : focusModeByCode.entrySet()) {
            codeByFocusMode.put(entry.getValue(), entry.getKey());
        }

        codeByFlashMode = new HashMap<>();
        codeByFlashMode.put(FlashMode.OFF, CaptureRequest.FLASH_MODE_OFF);
        // FlashMode ON maps to a single flash. FlashMode AUTO has no entry, so codeForFlashMode
        // returns null for it.
        codeByFlashMode.put(FlashMode.ON, CaptureRequest.FLASH_MODE_SINGLE);
        codeByFlashMode.put(FlashMode.TORCH, CaptureRequest.FLASH_MODE_TORCH);
    }

    /**
     * An unmapped code returns null. parseFocusModes relies on that null to drop the mode.
     */
    public static FocusMode focusModeFor(Integer code) {
        return focusModeByCode.get(code);
    }

    public static Integer codeForFocusMode(FocusMode focusMode) {
        return codeByFocusMode.get(focusMode);
    }

    public static Integer codeForFlashMode(FlashMode flashMode) {
        return codeByFlashMode.get(flashMode);
    }
}
