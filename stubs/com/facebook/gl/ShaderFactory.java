package com.facebook.gl;

/**
 * A plain stand-in for the outside shader factory: programs from raw shader resource ids.
 */
public class ShaderFactory {
    private final ResourceLoader loader;

    public ShaderFactory(ResourceLoader loader) {
        this.loader = loader;
    }

    public ShaderProgram create(int vertexShaderRes, int fragmentShaderRes, boolean flipped) {
        return new ShaderProgram(vertexShaderRes, fragmentShaderRes, flipped);
    }
}
