/*
 * Builds a separable box blur that becomes a detail-enhancing filter. The horizontal pass only
 * averages 2N+1 samples. The vertical pass also subtracts that average from u_Texture1, scales the
 * difference by c_Contrast and adds u_Texture2.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class HighPassShader extends BlurShader {
  /**
   * Constructs a high-pass shader
   * by the given blur direction and radius
   */
  public HighPassShader(Direction direction, int radius) {
    super(direction, radius);
  }

  /**
   * Both directions return the same sample expression, and its trailing semicolon finishes the
   * "sum +=" statement in getFragmentShader.
   */
  private String sampleCurrent() {
    switch (mDirection) {
      case Horizontal:
              return "texture2D(u_Texture, point).rgb;\n";
      case Vertical:
              return "texture2D(u_Texture, point).rgb;\n";
    }

    return "";
  }

  /**
   * Example for the vertical pass with u_Texture1 = 0.6, an averaged sum of 0.5 and u_Texture2 =
   * 0.4: (0.6 - 0.5) × 0.8 + 0.4 = 0.48.
   */
  private String composeSum() {
    return (
      (mDirection == Direction.Vertical) ?
              "  sum /= count;\n" +
              "  sum = texture2D(u_Texture1, v_TexCoordinate).rgb - sum;\n" +
              "  sum = sum * c_Contrast + texture2D(u_Texture2, v_TexCoordinate).rgb;\n" :
              "  sum /= count;\n"
    );
  }

  @Override
  public String getVertexShader() {
    return "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main() {\n" +
            "  v_TexCoordinate = a_TexCoordinate;\n" +
            "  gl_Position = a_Position;\n" +
            "}\n";
  }

  @Override
  public String getFragmentShader() {
    // u_Texture1 and u_Texture2 are declared for both directions, though only the vertical
    // composeSum reads them. With N = 3 the loop runs seven times.
    return "precision mediump float;\n" +

            // input texture(s)
            getSampler(useExternalTexture, 0) +
            getSampler(false, 1) +
            getSampler(false, 2) +

            // predefined constants
            getBlurConstants() +

            "uniform vec2 u_BlurSize;\n" +
            "varying vec2 v_TexCoordinate;\n" +

            // fixed variables
            "const float c_Contrast = 0.8;\n" +

            "void main(){\n" +
            "  vec3 sum = vec3(0.0, 0.0, 0.0);\n" +
            "  vec2 point;\n" +
            "  float count = 0.0;\n" +

            "  " + getBlurStep() +
            "  for (float d = -numBlurPixelsPerSide; d <= numBlurPixelsPerSide; d += 1.0) {\n" +
            "    point = v_TexCoordinate + d * blurStep;\n" +
            "    sum += " + sampleCurrent() +
            "    count += 1.0;\n" +
            "  }\n" +

            composeSum() +

            "  gl_FragColor = vec4(sum.r, sum.g, sum.b, 1.0);\n" +
            "}\n";
  }
}
