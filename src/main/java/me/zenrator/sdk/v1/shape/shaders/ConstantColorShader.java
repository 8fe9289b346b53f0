/*
 * Draws geometry in one fixed color by filling the fragment shader's placeholders with the
 * constructor's components, while the vertex shader only applies u_MVPMatrix.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class ConstantColorShader extends TextureShader {
	protected String mVertexShaderCode = 
		      "attribute vec4 a_Position;"
		    + "uniform mat4 u_MVPMatrix;"
		    + "void main() {"
            + "  gl_Position = u_MVPMatrix * a_Position;"
            + "}\n";
	
	protected String mFragmentShaderCode = 
            "precision mediump float;"
            + "void main() { "
            + "  gl_FragColor = vec4(${RED}, ${GREEN}, ${BLUE}, ${ALPHA}); \n}\n";
	
	/**
	 * Each replace swaps a placeholder for String.valueOf of the float, so 1f becomes 1.0, a
	 * literal GLSL reads as float.
	 */
	public ConstantColorShader(float red, float green, float blue, float alpha) {
		super();
		mFragmentShaderCode = mFragmentShaderCode.replace("${RED}", String.valueOf(red));
		mFragmentShaderCode = mFragmentShaderCode.replace("${GREEN}", String.valueOf(green));
		mFragmentShaderCode = mFragmentShaderCode.replace("${BLUE}", String.valueOf(blue));
		mFragmentShaderCode = mFragmentShaderCode.replace("${ALPHA}", String.valueOf(alpha));
	}
	 
	public String getVertexShader() {
        return mVertexShaderCode;
    }
    
	public String getFragmentShader() {
        return mFragmentShaderCode;
    }
}
