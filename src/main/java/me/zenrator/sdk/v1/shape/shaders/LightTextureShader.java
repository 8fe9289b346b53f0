/*
 * Blends a second texture, sampled at a uniform offset from the first, into the base colour. The
 * vertex stage applies u_MVPMatrix to the position and u_STMatrix to the texture coordinate, then
 * adds offset for the second coordinate. getFragmentShader wraps the base code with the matching
 * u_Texture declaration and the alpha step that closes main().
 */
package me.zenrator.sdk.v1.shape.shaders;

/**
 * 
 * This shader adds a second, offset light texture to the colour,
 * scaled by the colour itself and by the influence uniform
 *
 */
public class LightTextureShader extends TextureShader {

	protected final String mLightVertexShaderCode = 
            "attribute vec4 a_Position;" +
        	"attribute vec2 a_TexCoordinate;" +
        	"uniform mat4 u_MVPMatrix;" +
        	"uniform mat4 u_STMatrix;" +
            "uniform vec2 offset;" +
        	"varying vec2 v_TexCoordinate;" + 
            "varying vec2 v_TexCoordinate1;" +
        	"void main() {" + 
        	"  gl_Position = u_MVPMatrix * a_Position;" +
        	"  v_TexCoordinate = (u_STMatrix * vec4(a_TexCoordinate, 0.0, 1.0)).st;" +
        	"  v_TexCoordinate1 = v_TexCoordinate + offset;" +
        	"}\n";
	
	/**
	 * Leaves main() open and relies on the prefix to declare u_Texture. Example: influence 0.5,
	 * colour 0.4 and light 1.0 give 0.4 + 0.5 × 0.4 × 1.0 = 0.6.
	 */
	protected final String mLightFragmentShaderCode_base = 
        	"precision mediump float;" +
            "uniform sampler2D u_Texture1; \n" +
            "varying vec2 v_TexCoordinate;" +
            "varying vec2 v_TexCoordinate1;" +
            "uniform float influence; " +
            "uniform float u_Alpha; " +
        	"void main() { " +
        	" vec4 color = texture2D(u_Texture, v_TexCoordinate); " +  
            "  color.rgb += influence * color.rgb * texture2D(u_Texture1, v_TexCoordinate1).rgb; ";
	
	public LightTextureShader() {}
	
	public String getVertexShader() {
		return mLightVertexShaderCode;
	}

	/**
	 * With premultiplied colour, all four channels are scaled by u_Alpha so rgb stays multiplied
	 * by alpha; otherwise only alpha changes.
	 */
	public String getFragmentShader() {
		return (useExternalTexture
				? "#extension GL_OES_EGL_image_external : require\n" +
				  "precision mediump float;uniform samplerExternalOES u_Texture; \n" + mLightFragmentShaderCode_base
		        : "precision mediump float;uniform sampler2D u_Texture; \n" + mLightFragmentShaderCode_base)
                + (isPremultiplied
                        ? "   color.rgba *= u_Alpha; \n   gl_FragColor = color; \n} \n"
                        : "   color.a *= u_Alpha; \n   gl_FragColor = color; \n} \n");
	}
}
