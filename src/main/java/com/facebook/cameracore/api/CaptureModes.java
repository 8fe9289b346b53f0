/*
 * Integer constants for the capture modes PRIMARY (1) and SECONDARY (2), with values holding both
 * in that order.
 */
package com.facebook.cameracore.api;

public final class CaptureModes {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    private static final int[] values;

    protected CaptureModes() {
    }

    static {
        values = new int[]{PRIMARY, SECONDARY};
    }
}
