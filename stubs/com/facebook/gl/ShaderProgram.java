package com.facebook.gl;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in for the outside shader program. Uniforms are recorded by name; draw does no
 * GL work.
 */
public class ShaderProgram {
    public final int vertexShader;
    public final int fragmentShader;
    public final boolean flipped;
    private final Map<String, Object> uniforms = new HashMap<>();

    ShaderProgram(int vertexShader, int fragmentShader, boolean flipped) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.flipped = flipped;
    }

    public ShaderProgram use() {
        return this;
    }

    public ShaderProgram setMatrix(String name, float[] matrix) {
        uniforms.put(name, matrix);
        return this;
    }

    public ShaderProgram setTexture(String name, Texture texture) {
        uniforms.put(name, texture);
        return this;
    }

    public ShaderProgram setFloat(String name, float value) {
        uniforms.put(name, value);
        return this;
    }

    public void draw(Mesh mesh) {
    }
}
