/*
 * Warps a texture using an offset map in the layout EncodeDisplaceMapShader writes. The vertex
 * shader transforms each coordinate set by its own matrix. The fragment shader reads an encoded
 * offset from u_Texture1, decodes it, and samples u_Texture at the coordinate minus that offset.
 * The constructor flag swaps the output for a view of the offsets themselves.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class DisplaceShader extends TextureShader {
	
	protected static final String mVertexShader =
		      "precision highp float;"        
		    + "attribute vec4 a_Position;"
		    + "attribute vec2 a_TexCoordinate;"
		    + "attribute vec2 a_TexCoordinate1;"
  		    + "uniform mat4 u_MVPMatrix;"
		    + "uniform mat4 u_STMatrix;"
		    + "uniform mat4 u_STMatrix1; "
            + "varying vec2 v_TexCoordinate;"
            + "varying vec2 v_TexCoordinate1;"
            + "void main() {"
            + "  gl_Position = u_MVPMatrix * a_Position;"
            + "  v_TexCoordinate = (u_STMatrix * vec4(a_TexCoordinate, 0.0, 1.0)).st;"
            + "  v_TexCoordinate1 = (u_STMatrix1 * vec4(a_TexCoordinate1, 0.0, 1.0)).st;"
            + "}\n";
	
    /**
     * decodeFloat2 reads only the first component of each pair and undoes the tenfold spread, and
     * the offset is then doubled around 0.5. An encoded 1.0 decodes to 0.55 and gives offset 0.1.
     */
    protected static final String mFragmentShader_start = 
			 "precision highp float; "        
	       + "float decodeFloat2(vec2 v) {return (v.x - 0.5) / 10.0 + 0.5;}" 
			 + "uniform sampler2D u_Texture;"
	       + "uniform sampler2D u_Texture1;"
	       + "varying vec2 v_TexCoordinate;"
	       + "varying vec2 v_TexCoordinate1;"
	       + "void main() {" 
	       + "  vec4 encOffs = texture2D(u_Texture1, v_TexCoordinate1);"
	       + "  vec2 offs = vec2(decodeFloat2(encOffs.xy), decodeFloat2(encOffs.zw));"
	       + "  offs = 2.0 * (offs - vec2(0.5, 0.5));"
	       + "  vec4 color = texture2D(u_Texture, v_TexCoordinate - offs); ";
    
	/**
	 * Shows the offsets times 10 in red and green, so an offset of 0.1 appears at full intensity.
	 */
	protected static final String mFragmentShader_displace_debug = "  gl_FragColor = vec4(offs.x * 10.0, offs.y * 10.0, 0.0, 1.0); ";
	/**
	 * Drops the sampled alpha so the output is opaque.
	 */
	protected static final String mFragmentShader_displace_main = "  gl_FragColor = vec4(color.r, color.g, color.b, 1.0); ";
	protected static final String mFragmentShader_end = " }\n";
	
    private boolean mDoDrawDisplaceMap = false;
    
    public DisplaceShader(boolean doDO) {
        super();
        mDoDrawDisplaceMap = doDO;
    }
    
	public String getVertexShader() {
        return mVertexShader;
    }
      
	public String getFragmentShader() {
		return mFragmentShader_start + (mDoDrawDisplaceMap ? mFragmentShader_displace_debug : mFragmentShader_displace_main) + mFragmentShader_end;
    }
}
