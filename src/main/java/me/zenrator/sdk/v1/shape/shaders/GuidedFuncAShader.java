/*
 * Produces a per-pixel ratio var / (var + epsilon), where var is u_Texture1 minus the square of
 * u_Texture, and both are read as plain 2D samplers.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class GuidedFuncAShader extends GuidedFuncShader {

  @Override
  public String getFragmentShader() {
    // epsilon is 0.0049, so var = 0.0049 gives 0.5 and var = 0 gives 0, while large variance
    // approaches 1.
    return "precision mediump float;\n" +

            // input texture(s)
            getSampler(false, 0) +
            getSampler(false, 1) +

            // fixed variables
            "const float epsilon = 0.07 * 0.07;\n" +

            // vertex shader outputs
            "varying vec2 v_TexCoordinate;\n" +

            "void main() {\n" +
            "  vec3 meanI = texture2D(u_Texture, v_TexCoordinate).rgb;\n" +
            "  vec3 meanII = texture2D(u_Texture1, v_TexCoordinate).rgb;\n" +

            "  vec3 varI = meanII - meanI * meanI;\n" +
            "  gl_FragColor.rgb = varI / (varI + vec3(epsilon, epsilon, epsilon));\n" +
            "  gl_FragColor.a = 1.0;\n" +
            "}\n";
  }
}
