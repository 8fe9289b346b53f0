package com.facebook.gl;

/**
 * A plain stand-in for the outside GL helpers. No GL context exists in this build, so there is no
 * error state to read and the check passes.
 */
public final class GlUtil {
    private GlUtil() {
    }

    public static void checkGlError(String operation) {
    }
}
