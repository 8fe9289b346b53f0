/*
 * Supplies a pass-through vertex shader for its fragment-only subclasses, copying position and
 * texture coordinate unchanged with no matrices.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class GuidedFuncShader extends TextureShader {

  @Override
  public String getVertexShader() {
    return  "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +

            "void main() {\n" +
            "  v_TexCoordinate = a_TexCoordinate;\n" +
            "  gl_Position = a_Position;\n" +
            "}\n";
  }
}
