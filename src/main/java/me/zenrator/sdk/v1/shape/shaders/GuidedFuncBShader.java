/*
 * Outputs u_Texture times u_Texture1 plus u_Texture2 for each channel, with opaque alpha; only
 * u_Texture follows useExternalTexture.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class GuidedFuncBShader extends GuidedFuncShader {

  @Override
  public String getFragmentShader() {
    // Example: a texel of 0.5 with u_Texture1 = 0.8 and u_Texture2 = 0.1 gives 0.5 × 0.8 + 0.1 =
    // 0.5.
    return "precision mediump float;\n" +

            // input texture(s)
            getSampler(useExternalTexture, 0) +
            getSampler(false, 1) +
            getSampler(false, 2) +

            // vertex shader outputs
            "varying vec2 v_TexCoordinate;\n" +

            "void main() {\n" +
            "  vec3 meanA = texture2D(u_Texture1, v_TexCoordinate).rgb;\n" +
            "  vec3 meanB = texture2D(u_Texture2, v_TexCoordinate).rgb;\n" +
            "  vec3 color = texture2D(u_Texture, v_TexCoordinate).rgb * meanA + meanB;\n" +
            "  gl_FragColor = vec4(color.r, color.g, color.b, 1.0);\n" +
            "}\n";
  }
}
