/*
 * Picks a focus mode by walking a fixed preference list (CONTINUOUS_VIDEO, CONTINUOUS_PICTURE,
 * EXTENDED_DOF, AUTO) and returning the first entry the camera offers.
 */
package com.facebook.cameracore.api;

import java.util.ArrayList;
import java.util.List;

public final class FocusModeSelector {

    private static final List<FocusMode> preferredModes;

    public static FocusMode selectPreferredMode(List<FocusMode> possibleModes) {
        if (possibleModes.isEmpty()) {
            return null;
        }

        // For example, [AUTO, CONTINUOUS_PICTURE] returns CONTINUOUS_PICTURE. A list holding only
        // MACRO returns null, because MACRO is not ranked.
        for (int i = 0; i < preferredModes.size(); i++) {
            if (possibleModes.contains(preferredModes.get(i))) {
                return preferredModes.get(i);
            }
        }

        return null;
    }

    static {
        preferredModes = new ArrayList<>();
        preferredModes.add(FocusMode.CONTINUOUS_VIDEO);
        preferredModes.add(FocusMode.CONTINUOUS_PICTURE);
        preferredModes.add(FocusMode.EXTENDED_DOF);
        preferredModes.add(FocusMode.AUTO);
    }
}
