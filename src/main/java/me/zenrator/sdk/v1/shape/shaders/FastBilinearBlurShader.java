package me.zenrator.sdk.v1.shape.shaders;

/**
 * Blur shader based on the bilinear min optimization technique.
 * The main idea is to use the linear interpolation between
 * the two neighbour pixels of the neighbour pixel in order
 * to sample the value of the both pixel values in one step.
 *
 * Shader performs 5 read only operations in fragment shader.
 *
 **/
public class FastBilinearBlurShader extends BlurShader {
  /**
   * Constructs a shader to implement Gaussian blur
   * by the given blur direction
   **/
  public FastBilinearBlurShader(BlurShader.Direction direction) {
    // The radius is fixed at 1 because the sample offsets below are hard-coded and the base radius
    // only feeds the blur constants of other shaders.
    super(direction, 1);
  }

  private final String mVertexShader_begin =
    "precision mediump float;\n" +
    "attribute vec4 a_Position;\n" +
    "attribute vec2 a_TexCoordinate;\n" +
    "uniform vec2 u_BlurSize;\n";


  /**
   * Offsets are computed per vertex so the fragment shader does no coordinate math; each offset
   * sits between two texels so one bilinear read blends both of them.
   */
  private final String mVertexShader_fast =
          mVertexShader_begin +
          "varying vec2 v_BlurCoordinates[5];\n" +
          "void main() {\n" +
          "    v_BlurCoordinates[0] = a_TexCoordinate;\n" + // current
          "    v_BlurCoordinates[1] = a_TexCoordinate + u_BlurSize * 1.407333;\n" + // plus
          "    v_BlurCoordinates[2] = a_TexCoordinate - u_BlurSize * 1.407333;\n" + // minus
          "    v_BlurCoordinates[3] = a_TexCoordinate + u_BlurSize * 3.294215;\n" +
          "    v_BlurCoordinates[4] = a_TexCoordinate - u_BlurSize * 3.294215;\n" +
          "    gl_Position = a_Position;\n" +
          "}\n";

  /**
   * Returns the five-tap vertex shader, which must declare v_BlurCoordinates[5] exactly as the
   * fragment shader does.
   */
  public String getVertexShader() {
    return mVertexShader_fast;
  }

  /**
   * The weights sum to about 1.0 (0.204164 + 2 * 0.304005 + 2 * 0.093913 = 1.0), so no
   * normalisation pass is needed.
   */
  private final String mFragmentShader_fast =
          "precision mediump float;\n" +
          "uniform sampler2D u_Texture;\n" +
          "varying vec2 v_BlurCoordinates[5];\n" +
          "void main() {\n" +
          "    lowp vec4 sum = vec4(0.0);\n" +
          // Gaussian weights of the five bilinear samples
          "    sum += texture2D(u_Texture, v_BlurCoordinates[0]) * 0.204164;\n" +
          "    sum += texture2D(u_Texture, v_BlurCoordinates[1]) * 0.304005;\n" +
          "    sum += texture2D(u_Texture, v_BlurCoordinates[2]) * 0.304005;\n" +
          "    sum += texture2D(u_Texture, v_BlurCoordinates[3]) * 0.093913;\n" +
          "    sum += texture2D(u_Texture, v_BlurCoordinates[4]) * 0.093913;\n" +
          "    gl_FragColor = vec4(sum.r, sum.g, sum.b, 1.0);\n" +
          "}\n";

  public String getFragmentShader() {
    return mFragmentShader_fast;
  }
}
