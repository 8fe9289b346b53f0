/*
 * A texture fragment shader that applies an alpha test. The source is chosen by
 * useExternalTexture: one version samples an external OES image, and the other samples a regular
 * 2D texture. Both share a tail that scales alpha and discards the fragment when the test fails.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class AlphaTestShader extends TextureShader {

    /**
     * The tail closes main. Alpha is multiplied by u_Alpha and kept only when above 0.5. For
     * example, a texel alpha of 0.8 with u_Alpha 0.5 gives 0.4, so the fragment is discarded.
     */
    protected final String mFragmentShaderCodeAlphaTest_end =
            "   color.a *= u_Alpha; \n" +
            "   if (color.a > 0.5) {" +
            "        gl_FragColor = color;\n" +
            "   } else { \n" +
            "       discard;" +
            "    } " +
            "} \n";

    @Override
    public String getFragmentShader() {
        // The extension directive has to open the external variant so that samplerExternalOES is
        // available.
        return useExternalTexture
                ? "#extension GL_OES_EGL_image_external : require\n" +
                  "precision mediump float;" +
                  "uniform samplerExternalOES u_Texture; \n" +
                  "varying vec2 v_TexCoordinate;" +
                  "uniform float u_Alpha; " +
                  "void main() {" +
                  "  vec4 color = texture2D(u_Texture, v_TexCoordinate); " +
                  mFragmentShaderCodeAlphaTest_end
                : "precision mediump float;" +
                  "uniform sampler2D u_Texture; \n" +
                  "varying vec2 v_TexCoordinate;" +
                  "uniform float u_Alpha; " +
                  "void main() {" +
                  "  vec4 color = texture2D(u_Texture, v_TexCoordinate); " +
                  mFragmentShaderCodeAlphaTest_end;
    }
}
