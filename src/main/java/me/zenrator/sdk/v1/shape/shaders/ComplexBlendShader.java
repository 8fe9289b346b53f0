/*
 * Builds GLSL programs that combine a base texture, sampled through a transformed coordinate, with
 * a second texture in one of four blend modes. getFragmentShader assembles each program in this
 * order: a header with precision and samplers, then mode-specific macros or functions, then a
 * common main() opening that samples color and value, then the mode's blend lines, then a closing
 * that sets alpha and writes gl_FragColor. The mode is fixed in mType at construction, and every
 * mode shares one vertex shader.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class ComplexBlendShader extends TextureShader {
	public enum BlendType { Mask, Softlight, Paint, Oldify };
	
	/**
	 * Passes two coordinate sets to the fragment stage. v_ScreenCoords is a_TexCoordinate
	 * transformed by u_STMatrix and is used for u_Texture. v_TexCoordinate is a_TexCoordinate1
	 * unchanged and is used for u_Texture1.
	 */
	protected final String mVertexShaderCodeBlend =
		    "uniform mat4 u_MVPMatrix;      \n"
		  + "attribute vec4 a_Position;     \n"
		  + "attribute vec2 a_TexCoordinate;\n"
		  + "attribute vec2 a_TexCoordinate1;\n"
		  + "uniform mat4 u_STMatrix;"
		  + "varying vec2 v_TexCoordinate;  \n"
		  + "varying vec2 v_ScreenCoords;  \n"
		  + "void main()                    \n"
		  + "{                              \n"
		  + "   v_ScreenCoords = (u_STMatrix * vec4(a_TexCoordinate, 0.0, 1.0)).st;\n"
		  + "   v_TexCoordinate = a_TexCoordinate1;\n"
		  + "   gl_Position = u_MVPMatrix * a_Position;  \n"
		  + "}                              \n";
	
	public String getVertexShader() {
        return mVertexShaderCodeBlend;
    }
	
	/**
	 * When useExternalTexture is set, the extension line must come first and u_Texture becomes
	 * samplerExternalOES. Otherwise the header comes from getSampler. The body samples u_Texture
	 * and u_Texture1 and the closing reads u_Alpha, so these declarations must come before them.
	 */
	public String getFragmentCodeBlendBegin() {
		return  (useExternalTexture ? "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;\n" + "uniform samplerExternalOES u_Texture;\n"
				   : "precision mediump float;\n" + getSampler(false, 0))
				+ getSampler(false, 1)
				+ "uniform float u_Alpha;   \n"
				+ "varying vec2 v_TexCoordinate;   \n"
				+ "varying vec2 v_ScreenCoords;   \n";
	}
	
	/**
	 * Closes main(), so it must follow a body that declared color and value. Output alpha is the
	 * second texture's alpha times u_Alpha: value.a 0.5 and u_Alpha 0.8 give 0.4.
	 */
	protected final String mFragmentCodeBlendEnd =
		    " color.a = value.a * u_Alpha; \n"
		  + " gl_FragColor = color;          \n"
		  + "}                               \n";
			
	public String getFragmentShader() {
		// A null mType throws NullPointerException at this switch, as Java does for enum switches.
		switch (mType) {
			// Copies the mask's red channel into its alpha, so the closing makes red times u_Alpha
			// the output alpha while the base color is kept.
			case Mask:
				return getFragmentCodeBlendBegin() + (mFragmentCodeBlendBody + mBlendMask + mFragmentCodeBlendEnd);
			// Only BlendSoftLight is used. Per channel, with blend below 0.5 it gives 2*base*blend
			// + base*base*(1 - 2*blend). For example, base 0.5 and blend 0.25 give 0.25 + 0.125 =
			// 0.375.
			case Softlight:
				return getFragmentCodeBlendBegin()
						+ ("#define BlendOverlayf(base, blend) \t(base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend)))\n"
						+ "#define BlendSoftLightf(base, blend) \t((blend < 0.5) ? (2.0 * base * blend + base * base * (1.0 - 2.0 * blend)) : (sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend)))\n"
						+ "#define Blend(base, blend, funcf) \t\tvec3(funcf(base.r, blend.r), funcf(base.g, blend.g), funcf(base.b, blend.b))\n"
						+ "#define BlendSoftLight(base, blend) \tvec3(BlendSoftLightf(base.r, blend.r), BlendSoftLightf(base.g, blend.g), BlendSoftLightf(base.b, blend.b))\n"
						+ "#define BlendOverlay(base, blend) \t\tBlend(base, blend, BlendOverlayf)\n"
						+ "#define BlendSubstractf(base, blend) \tmax(base + blend - 1.0, 0.0)\n"
						+ "#define BlendHardLight(base, blend) \tBlendOverlay(blend, base)\n"
						+ "#define BlendScreenf(base, blend) \t\t(1.0 - ((1.0 - base) * (1.0 - blend))) \n"
						+ "#define BlendScreen(base, blend) \t\tBlend(base, blend, BlendScreenf)\n"
						+ "#define BlendColorBurnf(base, blend) \t((blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0))\n"
						+ "#define BlendColorBurn(base, blend) \tBlend(base, blend, BlendColorBurnf)\n"
						+ "#define BlendMultiply(base, blend) \t\t(base * blend)\n")
						+ (mFragmentCodeBlendBody + mBlendSoftlight + mFragmentCodeBlendEnd);
			case Paint:
				return getFragmentCodeBlendBegin()
						+ ("#define BlendOverlayf(base, blend) \t(base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend)))\n"
						+ "#define BlendSoftLightf(base, blend) \t((blend < 0.5) ? (2.0 * base * blend + base * base * (1.0 - 2.0 * blend)) : (sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend)))\n"
						+ "#define Blend(base, blend, funcf) \t\tvec3(funcf(base.r, blend.r), funcf(base.g, blend.g), funcf(base.b, blend.b))\n"
						+ "#define BlendSoftLight(base, blend) \tvec3(BlendSoftLightf(base.r, blend.r), BlendSoftLightf(base.g, blend.g), BlendSoftLightf(base.b, blend.b))\n"
						+ "#define BlendOverlay(base, blend) \t\tBlend(base, blend, BlendOverlayf)\n"
						+ "#define BlendSubstractf(base, blend) \tmax(base + blend - 1.0, 0.0)\n"
						+ "#define BlendHardLight(base, blend) \tBlendOverlay(blend, base)\n"
						+ "#define BlendScreenf(base, blend) \t\t(1.0 - ((1.0 - base) * (1.0 - blend))) \n"
						+ "#define BlendScreen(base, blend) \t\tBlend(base, blend, BlendScreenf)\n"
						+ "#define BlendColorBurnf(base, blend) \t((blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0))\n"
						+ "#define BlendColorBurn(base, blend) \tBlend(base, blend, BlendColorBurnf)\n"
						+ "#define BlendMultiply(base, blend) \t\t(base * blend)\n"
						+ mBlendPaintDefines)
						+ (mFragmentCodeBlendBody + mBlendPaint + mFragmentCodeBlendEnd);
			// czm_saturation mixes a weighted gray intensity with the original color by the
			// adjustment factor.
			case Oldify:
				return getFragmentCodeBlendBegin()
						+ ("#define BlendOverlayf(base, blend) \t(base < 0.5 ? (2.0 * base * blend) : (1.0 - 2.0 * (1.0 - base) * (1.0 - blend)))\n"
						+ "#define BlendSoftLightf(base, blend) \t((blend < 0.5) ? (2.0 * base * blend + base * base * (1.0 - 2.0 * blend)) : (sqrt(base) * (2.0 * blend - 1.0) + 2.0 * base * (1.0 - blend)))\n"
						+ "#define Blend(base, blend, funcf) \t\tvec3(funcf(base.r, blend.r), funcf(base.g, blend.g), funcf(base.b, blend.b))\n"
						+ "#define BlendSoftLight(base, blend) \tvec3(BlendSoftLightf(base.r, blend.r), BlendSoftLightf(base.g, blend.g), BlendSoftLightf(base.b, blend.b))\n"
						+ "#define BlendOverlay(base, blend) \t\tBlend(base, blend, BlendOverlayf)\n"
						+ "#define BlendSubstractf(base, blend) \tmax(base + blend - 1.0, 0.0)\n"
						+ "#define BlendHardLight(base, blend) \tBlendOverlay(blend, base)\n"
						+ "#define BlendScreenf(base, blend) \t\t(1.0 - ((1.0 - base) * (1.0 - blend))) \n"
						+ "#define BlendScreen(base, blend) \t\tBlend(base, blend, BlendScreenf)\n"
						+ "#define BlendColorBurnf(base, blend) \t((blend == 0.0) ? blend : max((1.0 - ((1.0 - base) / blend)), 0.0))\n"
						+ "#define BlendColorBurn(base, blend) \tBlend(base, blend, BlendColorBurnf)\n"
						+ "#define BlendMultiply(base, blend) \t\t(base * blend)\n"
						+ "vec3 czm_saturation(vec3 rgb, float adjustment) { \n"
						+ "// Algorithm from Chapter 16 of OpenGL Shading Language \n"
						+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721); \n"
						+ "vec3 intensity = vec3(dot(rgb, W)); \n"
						+ "return mix(intensity, rgb, adjustment); \n"
						+ "} \n")
						+ (mFragmentCodeBlendBody + mBlendOldify + mFragmentCodeBlendEnd);
			default:
				return super.getFragmentShader();
		}
	}
	
	
	/**
	 * Common opening of main(). color is the base texel at v_ScreenCoords and value is the second
	 * texel at v_TexCoordinate; each mode's lines rewrite color from them.
	 */
	protected final String mFragmentCodeBlendBody = "void main() { \n   vec4 color = texture2D(u_Texture, v_ScreenCoords);     \n   vec4 value = texture2D(u_Texture1, v_TexCoordinate);     \n";
	
	protected final String mBlendMask = " value.a = value.r;     \n";
	
	protected final String mBlendSoftlight = " color.rgb = BlendSoftLight(color.rgb, value.rgb);     \n";
	
	protected final String mBlendDesaturate = " color.rgb = czm_saturation(color.rgb, 0.5); \n";
	/**
	 * Halves saturation, then mixes the soft light and overlay results weighted by luma v. v 0
	 * gives pure soft light, v 1 gives pure overlay, and v 0.5 gives an even mix.
	 */
	protected final String mBlendOldify = " color.rgb = czm_saturation(color.rgb, 0.5); \n"
			                            + " vec3 color1 = BlendSoftLight(color.rgb, value.rgb); \n"
			                            + " vec3 color2 = BlendOverlay(color.rgb, value.rgb); \n"
			                            + " float v = dot(color.rgb, vec3(0.299, 0.587, 0.114)); \n"
			                            + " color.rgb = mix(color1, color2, v);     \n";
	
    /**
     * Declared only in the Paint program. u_BackgroundAverage must be nonzero because luma is
     * divided by it.
     */
    protected final String mBlendPaintDefines = "uniform float u_Brightness;   \n"
		                                        + "uniform float u_BackgroundInfluence;   \n"
		                                        + "uniform float u_BackgroundAverage;   \n";
	
	/**
	 * Scales the second texture by u_Brightness and by how far base luma sits from the background
	 * average. Luma 0.6, average 0.4 and influence 0.5 give effect (1.5 - 1) * 0.5 + 1 = 1.25.
	 * Influence 0 gives effect 1 for any luma.
	 */
	protected final String mBlendPaint =  " float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114)); \n"
                                        + " float effect = ((luma / (1.0 * u_BackgroundAverage) - 1.0) * u_BackgroundInfluence + 1.0); \n"
                                        + " color.rgb = (u_Brightness * effect) * value.rgb;     \n";
		
	/**
	 * Selects which program getFragmentShader builds; it is set by the constructor.
	 */
	protected BlendType mType;
	
	public ComplexBlendShader(BlendType mType) {
		super();
    	this.mType = mType;
    }

}
