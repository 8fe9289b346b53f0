/*
 * Renders a displacement map. The vertex shader turns each vertex's a_TexCoordinate into an offset
 * spread tenfold around 0.5. The fragment shader writes the interpolated x offset into red and
 * green and the y offset into blue and alpha, which is the layout DisplaceShader decodes.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class EncodeDisplaceMapShader extends TextureShader {
	/**
	 * A coordinate of 0.55 becomes (0.05 * 10) + 0.5 = 1.0, and 0.45 becomes 0.0.
	 */
	private final String mVertexShader =   
		      "precision highp float; "        
		    + "attribute vec4 a_Position;"
		    + "attribute vec2 a_TexCoordinate;"
		    + "uniform mat4 u_MVPMatrix;"
		    + "varying vec2 v_Offsets;"
		    + "void main(){ "
		    + "  gl_Position = u_MVPMatrix * a_Position; "
		    + "   v_Offsets = (a_TexCoordinate - vec2(0.5, 0.5)) * 10.0 + vec2(0.5, 0.5); }";
	
	private final String mFragmentShader = 
		      "precision highp float; "
            + "vec2 encodeFloat2(float v) {return vec2(v, v);}"
		    + "varying vec2 v_Offsets;"
			+ "void main(){ "
			+ "  gl_FragColor = vec4(encodeFloat2(v_Offsets.x), encodeFloat2(v_Offsets.y));"
			+ "}";
	 
	public String getVertexShader() {
        return mVertexShader;
    }
    
	public String getFragmentShader() {
        return mFragmentShader;
    }
	

}
