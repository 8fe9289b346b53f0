/*
 * An edge-preserving blur pass along a single axis. The vertex shader computes nine sample
 * coordinates, and the fragment shader gives each one a Gaussian weight. It reduces that weight as
 * the sample's color moves away from the center color, then renormalizes. The vertical pass also
 * blends the result with a second texture.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class BilateralBlurShader extends BlurShader {
    public BilateralBlurShader(Direction direction) {
        super(direction, 1 /*blurSize*/);
    }

    @Override
    public String getVertexShader() {
        // Nine taps are packed two per vec4 into five varyings, and the last zw is left unset.
        // blurStep has one zero component from c_BlurDirection, so the diagonal vec2(k,k) offsets
        // move along one axis only. For example, with u_BlurSize.x at 0.001, a horizontal step is
        // 0.006 and the outer taps sit at ±0.024.
        String code = "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoordinate;\n" +
                "uniform vec2 u_BlurSize;\n" +
                getBlurConstants() +
                "varying vec4 v_BlurTexCoords[5];\n" +
                "void main()\n" +
                "{\n" +
                "  " + getBlurStep() +
                "  blurStep *= 6.0;\n" +
                "  v_BlurTexCoords[0].xy = a_TexCoordinate + vec2(-4.0, -4.0) * blurStep;\n" +
                "  v_BlurTexCoords[0].zw = a_TexCoordinate + vec2(-3.0, -3.0) * blurStep;\n" +
                "  v_BlurTexCoords[1].xy = a_TexCoordinate + vec2(-2.0, -2.0) * blurStep;\n" +
                "  v_BlurTexCoords[1].zw = a_TexCoordinate + vec2(-1.0, -1.0) * blurStep;\n" +
                "  v_BlurTexCoords[2].xy = a_TexCoordinate;\n" +
                "  v_BlurTexCoords[2].zw = a_TexCoordinate + vec2( 1.0,  1.0) * blurStep;\n" +
                "  v_BlurTexCoords[3].xy = a_TexCoordinate + vec2( 2.0,  2.0) * blurStep;\n" +
                "  v_BlurTexCoords[3].zw = a_TexCoordinate + vec2( 3.0,  3.0) * blurStep;\n" +
                "  v_BlurTexCoords[4].xy = a_TexCoordinate + vec2( 4.0,  4.0) * blurStep;\n" +
                "  gl_Position = a_Position;\n" +
                "}\n";
        return code;
    }

    /**
     * Only the vertical pass adds this line, and the horizontal pass returns an empty string. mix
     * with intensity 0.7 gives 0.3 of the u_Texture1 center texel plus 0.7 of the blurred color.
     */
    private String mixColor() {
        String s = "";
        if (mDirection == Direction.Vertical) {
            s += "color = mix(texture2D(u_Texture1, v_BlurTexCoords[ 2].xy).rgb, color, intensity);\n";
        }
        return s;
    }

    @Override
    public String getFragmentShader() {
        // The base weights sum to 1: 0.20236 + 2×(0.028532 + 0.067234 + 0.124010 + 0.179044) =
        // 1.0. A sample whose RGB distance from the center is 1/6 or more gets weight 0, and a
        // distance of 0.1 keeps 0.4 of its weight. Because the center always adds 0.20236, res.w
        // stays positive and the division is defined.
        String code = "precision mediump float;\n" +
                "uniform sampler2D u_Texture;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec4 v_BlurTexCoords[5];\n" +
                "const float factor = 6.0;\n" +
                "const float intensity = 0.7;\n" +
                "vec4 addSample(vec3 center, vec2 texCoords, float weight) {\n" +
                "   vec3 color = texture2D(u_Texture, texCoords).rgb;\n" +
                "   float w = weight * max(1.0 - distance(center, color) * factor, 0.0);\n" +
                "   return vec4(w * color, w);\n" +
                "}\n" +
                "void main() {\n" +
                "  float w;\n" +
                "  vec3 center = texture2D(u_Texture, v_BlurTexCoords[ 2].xy).rgb;\n" +
                "  vec4 res = vec4(0.20236 * center, 0.20236);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 0].xy, 0.028532);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 0].zw, 0.067234);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 1].xy, 0.124010);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 1].zw, 0.179044);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 2].zw, 0.179044);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 3].xy, 0.124010);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 3].zw, 0.067234);\n" +
                "  res += addSample(center, v_BlurTexCoords[ 4].xy, 0.028532);\n" +
                "  vec3 color = res.xyz / res.w;\n" +
                mixColor() +
                "  gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
        return code;
    }
}
