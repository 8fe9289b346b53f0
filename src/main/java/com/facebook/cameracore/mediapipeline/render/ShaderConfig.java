/*
 * Immutable pair of raw resource ids; Renderer.renderEffects builds the program from vertexShader
 * and fragmentShader in that order.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * The raw shader resources an input's frames are drawn with.
 */
public final class ShaderConfig {
    public final int vertexShader;
    public final int fragmentShader;

    public ShaderConfig(int vertexShader, int fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
