/*
 * Supplies a fragment shader that turns each texel gray and scales only its alpha by u_Alpha,
 * picking the sampler type from the inherited useExternalTexture flag.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class GrayscaleTextureShader extends TextureShader {
	
	/**
	 * Closes the main() opened in getFragmentShader. The weights sum to 1.0, so a neutral gray of
	 * 0.5 becomes 0.6.
	 */
	protected final String mFragmentGrayscale_end = 
		"float value = 1.2 * dot(color.rgb, vec3(0.4, 0.3, 0.3)); \n" +
		"color.rgb = vec3(value, value, value); \n" +
		"color.a *= u_Alpha; \n" +
		"gl_FragColor = color; \n" +
		"} \n";
	
	public GrayscaleTextureShader() {
	}
	
    
	public String getFragmentShader() {
		return useExternalTexture
        		? "#extension GL_OES_EGL_image_external : require\n" +
        		  "precision mediump float;uniform samplerExternalOES u_Texture; \n" +
        		  "varying vec2 v_TexCoordinate;uniform float u_Alpha; void main() {  vec4 color = texture2D(u_Texture, v_TexCoordinate); " +
        		  mFragmentGrayscale_end
        		: "precision mediump float;uniform sampler2D u_Texture; \n" +
        		  "varying vec2 v_TexCoordinate;uniform float u_Alpha; void main() {  vec4 color = texture2D(u_Texture, v_TexCoordinate); " +
        		  mFragmentGrayscale_end;
	}
	
}
