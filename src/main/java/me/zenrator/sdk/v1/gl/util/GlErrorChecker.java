/*
 * Holds one static check(operation) method with an empty body; no instances can be made.
 */
package me.zenrator.sdk.v1.gl.util;

/**
 * A plain stand-in for the GL error check after a GL call: no GL context exists here, so no
 * error can be pending.
 */
public final class GlErrorChecker {
    private GlErrorChecker() {
    }

    public static void check(String operation) {
    }
}
