/*
 * Contract for a shader: GL setup and teardown hooks plus vertex and fragment GLSL source.
 */
package me.zenrator.sdk.v1.shape.shaders;

public abstract class Shader {
    abstract public void setupGl();

    abstract public void releaseGl();

    abstract public String getVertexShader();

    abstract public String getFragmentShader();
}
