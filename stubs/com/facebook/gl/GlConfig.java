package com.facebook.gl;

/**
 * A plain stand-in for the outside GL library's context configuration. No EGL context is made
 * here; the configuration only records the GLES version asked for.
 */
public final class GlConfig {
    private static final GlConfig DEFAULT = new GlConfig(2);

    public final int glesVersion;

    private GlConfig(int glesVersion) {
        this.glesVersion = glesVersion;
    }

    public static GlConfig getDefault() {
        return DEFAULT;
    }
}
