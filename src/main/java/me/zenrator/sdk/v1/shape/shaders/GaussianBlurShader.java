/*
 * Builds GLSL source for a one-dimensional Gaussian blur whose sample count and step come from
 * BlurShader. The vertex stage only passes the position and texture coordinate through. The
 * fragment stage sums the centre texel and pairs of texels at plus and minus i steps, weights each
 * by a Gaussian in u_Sigma, and divides by the summed weights.
 */
package me.zenrator.sdk.v1.shape.shaders;

/**
 * Gaussian blurring shader
 *
 **/
public class GaussianBlurShader extends BlurShader {
  /**
   * Constructs a shader to implement Gaussian blur
   * by the given blur direction and radius
   **/
  public GaussianBlurShader(BlurShader.Direction direction, int radius){
    // BlurShader keeps the direction and radius, and this class splices its getBlurConstants() and
    // getBlurStep() text into the fragment source.
    super(direction, radius);
  }

  private final String mVertexShader_begin =
    "precision mediump float;\n" +
    "attribute vec4 a_Position;\n" +
    "attribute vec2 a_TexCoordinate;\n" +
    "uniform vec2 u_BlurSize;\n";

  private final String mVertexShader_slow =
          mVertexShader_begin +
          "varying vec2 v_TexCoordinate;" +
          "void main() {" +
          "  v_TexCoordinate = a_TexCoordinate;" +
          "  gl_Position = a_Position;" +
          "}\n";

  public String getVertexShader_slow() {
    return mVertexShader_slow;
  }

  public String getFragmentShader_slow() {
    // incGaussian holds (weight, ratio, ratio squared), and multiplying xy by yz at each step
    // yields exp(-i²/2σ²) weights without calling exp inside the loop. With u_Sigma = 1 the
    // weights for i = 0, 1, 2 are 0.3989, 0.2420 and 0.0540. Dividing by coefficientSum cancels
    // the 1/(√(2π)σ) factor. u_Sigma must be nonzero.
    return "precision mediump float;\n" +
            "uniform float u_Sigma;\n" +
            "uniform vec2 u_BlurSize;\n" +
            "uniform sampler2D u_Texture;\n" +
            "varying vec2 v_TexCoordinate;\n" +

            "const float pi = 3.14159265;\n" +
            getBlurConstants() +

            "void main() {\n" +
            "  vec3 incGaussian;\n" +
            "  incGaussian.x = 1.0 / (sqrt(2.0 * pi) * u_Sigma);\n" +
            "  incGaussian.y = exp(-0.5 / (u_Sigma * u_Sigma));\n" +
            "  incGaussian.z = incGaussian.y * incGaussian.y;\n" +
            "  vec4 avgValue = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "  float coefficientSum = 0.0;\n" +
            "  avgValue += texture2D(u_Texture, v_TexCoordinate) * incGaussian.x;\n" +
            "  coefficientSum += incGaussian.x;\n" +
            "  incGaussian.xy *= incGaussian.yz;\n" +
            "  " + getBlurStep() +
            "  for (float i = 1.0; i <= numBlurPixelsPerSide; i++) {\n" +
            "    avgValue += texture2D(u_Texture, v_TexCoordinate - i * blurStep) * incGaussian.x;\n" +
            "    avgValue += texture2D(u_Texture, v_TexCoordinate + i * blurStep) * incGaussian.x;\n" +
            "    coefficientSum += 2.0 * incGaussian.x;\n" +
            "    incGaussian.xy *= incGaussian.yz;\n" +
            "  }\n" +
            "  avgValue = avgValue / coefficientSum;\n" +
            "  gl_FragColor = vec4(avgValue.r, avgValue.g, avgValue.b, 1.0);\n" +
            "}\n";
  }

  @Override
  public String getVertexShader() {
    return getVertexShader_slow();
  }

  @Override
  public String getFragmentShader() {
    return getFragmentShader_slow();
  }
}
