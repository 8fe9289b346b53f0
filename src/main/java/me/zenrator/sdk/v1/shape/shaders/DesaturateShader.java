/*
 * Samples u_Texture, pulls its color halfway toward gray and applies u_Alpha; the vertex shader is
 * not overridden, so the inherited one is used.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class DesaturateShader extends TextureShader {
	public DesaturateShader() {
        super();
    }
	
	protected final String mFragmentDesaturate = "color.rgb = czm_saturation(color.rgb, 0.5); \n";
	
	/**
	 * czm_saturation mixes gray intensity with the color by 0.5, so pure red (1, 0, 0) becomes
	 * (0.60625, 0.10625, 0.10625). When isPremultiplied is set, u_Alpha scales all four channels
	 * so the color stays premultiplied. Otherwise it scales only alpha.
	 */
	public String getFragmentShader() {
		return (useExternalTexture ? "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;" + "uniform samplerExternalOES u_Texture; \n"
				: "precision mediump float;" + "uniform sampler2D u_Texture; \n")
		     + "vec3 czm_saturation(vec3 rgb, float adjustment) { \n"
		     + "// Algorithm from Chapter 16 of OpenGL Shading Language \n"
		     + "const vec3 W = vec3(0.2125, 0.7154, 0.0721); \n"
		     + "vec3 intensity = vec3(dot(rgb, W)); \n"
		     + "return mix(intensity, rgb, adjustment); \n"
		     + "} \n"
		     + "varying vec2 v_TexCoordinate;"
		     + "uniform float u_Alpha; "
		     + "void main() {  vec4 color = texture2D(u_Texture, v_TexCoordinate); "
		     + (mFragmentDesaturate + (isPremultiplied ? "   color.rgba *= u_Alpha; \n   gl_FragColor = color; \n} \n" : "   color.a *= u_Alpha; \n   gl_FragColor = color; \n} \n"));
	}
}
