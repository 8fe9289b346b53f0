/*
 * Assembles GLSL source for drawing a textured surface. The vertex stage transforms positions by
 * u_MVPMatrix and texture coordinates by u_STMatrix. The fragment stage samples u_Texture and
 * scales by u_Alpha. The two public flags choose the sampler type and the alpha step that
 * getFragmentShader concatenates, so set them before fetching the source. The protected constants
 * and static helpers give subclasses precision lines, blend macros, a saturation function and
 * numbered uniform declarations, and the GL hooks here do nothing.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class TextureShader extends Shader {
    /**
     * When true, the fragment source enables GL_OES_EGL_image_external and samples through
     * samplerExternalOES instead of sampler2D.
     */
    public boolean useExternalTexture = false;
    /**
     * When true, u_Alpha scales all four channels, matching colors already multiplied by alpha;
     * otherwise only the alpha channel is scaled.
     */
    public boolean isPremultiplied = false;

    protected final String mVertexShaderCode = "attribute vec4 a_Position;" +
            "attribute vec2 a_TexCoordinate;" +
            "uniform mat4 u_MVPMatrix;" +
            "uniform mat4 u_STMatrix;" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "  gl_Position = u_MVPMatrix * a_Position;" +
            "  v_TexCoordinate = (u_STMatrix * vec4(a_TexCoordinate, 0.0, 1.0)).st;" +
            "}\n";
    /**
     * GLSL ES needs the #extension directive before any declaration, so this prefix must lead the
     * assembled source.
     */
    protected final String mFragmentShaderCode_external_begin = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "uniform samplerExternalOES u_Texture; \n";

    protected final String mFragmentShaderCode_normal_begin = "precision mediump float;" +
            "uniform sampler2D u_Texture; \n";

    /**
     * Opens main without closing it; one of the two end strings must follow to add the closing
     * brace.
     */
    protected final String mFragmentShaderCode_base = "varying vec2 v_TexCoordinate;" +
            "uniform float u_Alpha; " +
            "void main() {" +
            "  vec4 color = texture2D(u_Texture, v_TexCoordinate); ";

    protected final String mFragmentShaderCode_end = "   color.a *= u_Alpha; \n" +
            "   gl_FragColor = color; \n" +
            "} \n";

    protected final String mFragmentShaderCode_premultiplied_end = "   color.rgba *= u_Alpha; \n" +
            "   gl_FragColor = color; \n" +
            "} \n";

    protected static final String mHighFloatPrecision = "precision highp float;\n";
    protected static final String mHighIntPrecision = "precision highp int;\n";
    protected static final String mLowFloatPrecision = "precision lowp float;\n";
    protected static final String mLowIntPrecision = "precision lowp int;\n";
    protected static final String mMediumFloatPrecision = "precision mediump float;\n";
    protected static final String mMediumIntPrecision = "precision mediump int;\n";

    /**
     * Only the x component is read: x 0.6 gives 0.01 plus 0.5, that is 0.51, so inputs in 0..1
     * land in 0.45..0.55.
     */
    protected static final String mDecodeHeader =
            "float decodeFloat2(vec2 v) {" +
                    "return (v.x - 0.5) / 10.0 + 0.5;" +
                    "}";

    /**
     * Copies the value into both components of the vector.
     */
    protected static final String mEncodeHeader =
            "vec2 encodeFloat2(float v) {" +
                    "return vec2(v, v);" +
                    "}";

    /**
     * Adjustment 0 yields the weighted gray intensity, 1 the unchanged color, and values between
     * mix the two.
     */
    protected final String mDesaturation = "vec3 czm_saturation(vec3 rgb, float adjustment) { \n" +
            "// Algorithm from Chapter 16 of OpenGL Shading Language \n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721); \n" +
            "vec3 intensity = vec3(dot(rgb, W)); \n" +
            "return mix(intensity, rgb, adjustment); \n" +
            "} \n";

    /**
     * The f-suffixed macros work on one float and Blend applies one to r, g and b. BlendHardLight
     * is overlay with its arguments swapped. Color burn returns 0 when blend is 0, so it never
     * divides by zero.
     */
    protected final String mBlendDefines = "#define BlendOverlayf(base, blend) \t(base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend)))\n" +
            "#define BlendSoftLightf(base, blend) \t((blend < 0.5) ? (2.0 * base * blend + base * base * (1.0 - 2.0 * blend)) : (sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend)))\n" +
            "#define Blend(base, blend, funcf) \t\tvec3(funcf(base.r, blend.r), funcf(base.g, blend.g), funcf(base.b, blend.b))\n" +
            "#define BlendSoftLight(base, blend) \tvec3(BlendSoftLightf(base.r, blend.r), BlendSoftLightf(base.g, blend.g), BlendSoftLightf(base.b, blend.b))\n" +
            "#define BlendOverlay(base, blend) \t\tBlend(base, blend, BlendOverlayf)\n" +
            "#define BlendSubstractf(base, blend) \tmax(base + blend - 1.0, 0.0)\n" +
            "#define BlendHardLight(base, blend) \tBlendOverlay(blend, base)\n" +
            "#define BlendScreenf(base, blend) \t\t(1.0 - ((1.0 - base) * (1.0 - blend))) \n" +
            "#define BlendScreen(base, blend) \t\tBlend(base, blend, BlendScreenf)\n" +
            "#define BlendColorBurnf(base, blend) \t((blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0))\n" +
            "#define BlendColorBurn(base, blend) \tBlend(base, blend, BlendColorBurnf)\n" +
            "#define BlendMultiply(base, blend) \t\t(base * blend)\n";

    @Override
    public void setupGl() {

    }

    @Override
    public void releaseGl() {

    }

    @Override
    public String getVertexShader() {
        return mVertexShaderCode;
    }

    @Override
    public String getFragmentShader() {
        // With both flags false the result is the sampler2D declaration, the sampling body, then
        // color.a *= u_Alpha and the closing brace.
        return (useExternalTexture ? mFragmentShaderCode_external_begin : mFragmentShaderCode_normal_begin) +
                mFragmentShaderCode_base +
                (isPremultiplied ? mFragmentShaderCode_premultiplied_end : mFragmentShaderCode_end);
    }

    protected static final String getOrderSuffix(int order) {
        // Order 0 keeps the plain name that the base shader uses, so the helpers below yield
        // u_Texture, then u_Texture2 for order 2.
        return (order == 0) ? "" : String.valueOf(order);
    }

    protected static final String getTextureMatrix(int order) {
        return "uniform mat4 u_STMatrix" + getOrderSuffix(order) + ";\n";
    }

    protected static final String getSampler(boolean external, int order) {
        if (external) {
            return "#extension GL_OES_EGL_image_external : require\n" +
                    "uniform samplerExternalOES u_Texture" + getOrderSuffix(order) + ";\n";
        } else {
            return "uniform sampler2D u_Texture" + getOrderSuffix(order) + ";\n";
        }
    }
}
