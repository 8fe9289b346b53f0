/*
 * Colors geometry with interpolated per-vertex RGB from a_Color and takes opacity from the single
 * u_Alpha uniform; the alpha in a_Color is dropped in the vertex stage.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class DynamicColorShader extends TextureShader {
	protected final String mVertexShaderColorCode = 
		      "attribute vec4 a_Position;"
		    + "attribute vec4 a_Color;"
		    + "uniform mat4 u_MVPMatrix;"
		    + "varying vec3 v_Color;"
		    + "void main() {"
            + "  v_Color = a_Color.rgb;"
            + "  gl_Position = u_MVPMatrix * a_Position;"
            + "}\n";
	
	protected final String mFragmentShaderCodeColor_base = 
            "precision mediump float;"            
            + "varying vec3 v_Color; "
            + "uniform float u_Alpha; "
            + "void main() {"
            + "gl_FragColor = vec4(v_Color, u_Alpha); \n} \n";
	 
	public String getVertexShader() {
        return mVertexShaderColorCode;
    }
    
	public String getFragmentShader() {
        return mFragmentShaderCodeColor_base;
    }
}
