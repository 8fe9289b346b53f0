/*
 * Generates a box-filter pass along one blur direction: each of the 2N+1 samples is weighted
 * equally and averaged, with N and the step supplied by BlurShader's inserted text. The two flags
 * change what is averaged: the plain colour, its square, or a per-sample combination with a second
 * texture. This lets the same pass produce different mean images.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class GuidedBlurShader extends BlurShader {

  private static String mVertexShader = "attribute vec4 a_Position;\n" +
          "attribute vec2 a_TexCoordinate;\n" +
          "varying vec2 v_TexCoordinate;\n" +
          "void main() {\n" +
          "  v_TexCoordinate = a_TexCoordinate;\n" +
          "  gl_Position = a_Position;\n" +
          "}\n";

  /**
   * Both flags are fixed at construction, and sampleColor reads them each time it builds source.
   */
  private boolean mSqrColor = false;
  private boolean mCalculateB = false;

  public GuidedBlurShader(Direction direction, int radius, boolean sqrColor, boolean calculateB) {
    super(direction, radius);
    mSqrColor = sqrColor;
    mCalculateB = calculateB;
  }

  public String getVertexShader() {
    return GuidedBlurShader.mVertexShader;
  }

  /**
   * Must declare a vec3 named color, because the loop body in getFragmentShader adds it to sum.
   * Squaring is applied last, so with both flags set the combined value is squared.
   */
  public String sampleColor() {
    String mSampleColor = "";
    if (mCalculateB) {
      mSampleColor +=
              "vec3 meanI = texture2D(u_Texture, point).rgb;\n" +
              "vec3 color = meanI - meanI * texture2D(u_Texture1, point).rgb;\n";
    } else {
      mSampleColor +=
              "vec3 color = texture2D(u_Texture, point).rgb;\n";
    }

    if (mSqrColor) {
      mSampleColor +=
              "color *= color;\n";
    }

    return mSampleColor;
  }

  public String getFragmentShader() {
    // u_Texture1 is declared only when mCalculateB is set, which is the only case whose sample
    // code reads it. With N = 2 the loop runs d = -2..2, so count ends at 5.
    return "precision mediump float;\n" +

            // input texture(s)
            getSampler(useExternalTexture, 0) +
            (mCalculateB ? getSampler(false, 1) : "") +

            // predefined constants
            getBlurConstants() +

            // vertex shader outputs
            "varying vec2 v_TexCoordinate;\n" +
            "uniform vec2 u_BlurSize;\n" +

            // fixed variables
            "const float c_Range = 8.0;\n" +

            "void main() {\n" +
            "  vec3 sum = vec3(0.0, 0.0, 0.0);\n" +
            "  float count = 0.0;\n" +
            "  vec2 point;\n" +
            "  " + getBlurStep() +
            "  for (float d = -numBlurPixelsPerSide; d <= numBlurPixelsPerSide; d += 1.0) {\n" +

            "    point = v_TexCoordinate + d * blurStep;\n" +
            "    " + sampleColor() +
            "    sum += color;\n" +
            "    count += 1.0;\n" +
            "  }\n" +

            "  gl_FragColor = vec4(sum.r / count, sum.g / count, sum.b / count, 1.0);\n" +
            "}\n";
  }
}
