/*
 * Fragment shader that passes each texel through applyNV, a green-tinted luma boost with an extra
 * lift above luma 0.75. It then applies u_Alpha in premultiplied or straight form.
 */
package me.zenrator.sdk.v1.shape.shaders;

public class NightVisionShader extends TextureShader {

	protected final String mFragmentNightVision = 
		"color.rgb = applyNV(color.rgb); \n";

    /**
     * h uses luma before clamping. With intensity 1 and luma 0.9, the original colour drops out, h
     * = 0.3, and the result is (0.39, 1.155, 0.48).
     */
    private static final String sApplyNV =
        "uniform float intensity;\n" +
        "lowp vec3 applyNV(lowp vec3 color){\n" +
        "mediump float luma = dot(color, vec3(0.299, 0.587, 0.114));\n" +
        "luma = 1.0 * luma;\n" +
        "color *= clamp(1.0 - intensity, 0.0, 1.0);\n" +
        "luma *= intensity;\n" +
        "mediump float h = 2.0 * max(luma - 0.75, 0.0);\n" +
        "luma = clamp(luma, 0.0, 1.0);\n" +
        "lowp vec3 result = luma * vec3(0.1, 0.95, 0.2) + vec3(h, h, h);\n" +
        "return color + result;\n" +
        "}\n";

	public NightVisionShader(){
	}
	
	/**
	 * applyNV is inserted after the sampler declaration and before main(), which calls it.
	 */
	public String getFragmentShader() {
		return (useExternalTexture
				? "#extension GL_OES_EGL_image_external : require\n" +
				  "precision mediump float;uniform samplerExternalOES u_Texture; \n" + sApplyNV
		        : "precision mediump float;uniform sampler2D u_Texture; \n" + sApplyNV)
		     + "varying vec2 v_TexCoordinate;uniform float u_Alpha; void main() {  vec4 color = texture2D(u_Texture, v_TexCoordinate); "
		     + mFragmentNightVision
		     + (isPremultiplied
		             ? "   color.rgba *= u_Alpha; \n   gl_FragColor = color; \n} \n"
		             : "   color.a *= u_Alpha; \n   gl_FragColor = color; \n} \n");	
	}
}
