/*
 * Tints a texture with interpolated per-vertex colors: a_Color passes through as v_Color, and the
 * fragment multiplies it component-wise with the texel at v_TexCoordinate.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class DiffuseTextureShader extends TextureShader {
	protected final String mVertexShaderDiffuseTextureCode =
		      "uniform mat4 u_MVPMatrix;"
	        + "attribute vec4 a_Position;"
	        + "attribute vec4 a_Color;"
			+ "attribute vec2 a_TexCoordinate;"
			+ "varying vec2 v_TexCoordinate;"
			+ "varying vec4 v_Color;"
			+ "void main()"
		    + "{"
		    + "   v_Color = a_Color;"
		    + "   v_TexCoordinate = a_TexCoordinate;"
		    + "   gl_Position = u_MVPMatrix * a_Position;"
		    + "}";
	/**
	 * Declares u_Texture as sampler2D in every case. Color (1, 0.5, 0.5, 1) times texel (0.8, 0.8,
	 * 0.8, 1) gives (0.8, 0.4, 0.4, 1).
	 */
	protected final String mFragmentShaderDiffuseTextureCode = 
		      "precision mediump float;"
            + "varying vec4 v_Color;"
            + "varying vec2 v_TexCoordinate;"
			+ "uniform sampler2D u_Texture;"
            + "void main()"
            + "{"
            + "  gl_FragColor = (v_Color * texture2D(u_Texture, v_TexCoordinate));"
            + "}";
	 
	public String getVertexShader() {
        return mVertexShaderDiffuseTextureCode;
    }
    
	public String getFragmentShader() {
        return mFragmentShaderDiffuseTextureCode;
    }
	

}
