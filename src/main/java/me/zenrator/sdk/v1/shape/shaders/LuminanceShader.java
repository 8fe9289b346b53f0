/*
 * Computes BT.601 luma from the texel and packs its 8-bit value into green and blue bits, with red
 * set to zero and alpha set to u_Alpha.
 */
package me.zenrator.sdk.v1.shape.shaders;

/**
 * Encodes the luminance into the green and blue channels
 *
 */

public class LuminanceShader extends TextureShader {

	/**
	 * green keeps bits 5–7 and blue keeps bits 0–4 of lum × 255. For 200, green = 6 and blue = 8,
	 * which are written as 6/63 and 8/31.
	 */
	protected final String mFragmentShaderCode_luminance_base = 
		"precision mediump float; precision mediump int; " +
		"varying vec2 v_TexCoordinate; " +
		"uniform float u_Alpha; " +
		"void main() { " +
		"  vec4 texColor = texture2D(u_Texture, v_TexCoordinate); " +
		"  float lum = 0.299 * float(texColor.r); " +
		"  lum = lum + 0.587 * float(texColor.g); " +
		"  lum = lum + 0.114 * float(texColor.b); " +
		"  int green = int(lum * 255.0); " +
		"  int blue = green; " +
		"  green = (green / 32); " +
		"  green = green - (green / 8) * 8; " +
		"  blue = blue - (blue / 32) * 32; " +
		"  gl_FragColor.rgba = vec4(0.0, float(green) / 63.0, float(blue) / 31.0, u_Alpha); }\n";

	protected final String mFragmentShaderCode_luminance_normal = 
		"uniform sampler2D u_Texture; \n";
	
	protected final String mFragmentShaderCode_luminance_external = 
		"#extension GL_OES_EGL_image_external : require\n" +  
		"uniform samplerExternalOES u_Texture; \n";


	/**
	 * The external variant places the extension directive ahead of everything else in the source.
	 */
	public String getFragmentShader() {
		return useExternalTexture
				? mFragmentShaderCode_luminance_external + 
                   mFragmentShaderCode_luminance_base: 
		         mFragmentShaderCode_luminance_normal +
		           mFragmentShaderCode_luminance_base;
	}
}
