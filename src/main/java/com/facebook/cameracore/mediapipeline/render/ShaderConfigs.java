/*
 * DEFAULT is built once when the class loads, so every caller of getDefault shares one
 * ShaderConfig instance.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.RawIds;

/**
 * Shared shader configurations.
 */
public final class ShaderConfigs {
    private static final ShaderConfig DEFAULT = new ShaderConfig(RawIds.default_vertex_shader, RawIds.default_fragment_shader);

    private ShaderConfigs() {
    }

    public static ShaderConfig getDefault() {
        return DEFAULT;
    }
}
