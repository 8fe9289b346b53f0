/*
 * Holds what one shape needs to be drawn: a shader, textures keyed by texture unit, named uniform
 * arrays and blend settings. setRenderType picks a shader, and for Additive and Multiply it also
 * picks a blend factor. setupGl prepares the shader and every non-null texture, and releaseGl
 * releases the shader. The constructor sets opacity 1, so u_Alpha always has a value. Uniform
 * arrays are copied when set.
 */
package me.zenrator.sdk.v1.gl.material;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import me.zenrator.sdk.v1.gl.render.RenderData;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.constant.RenderType;
import me.zenrator.sdk.v1.shape.shaders.AlphaTestShader;
import me.zenrator.sdk.v1.shape.shaders.BlinnShader;
import me.zenrator.sdk.v1.shape.shaders.ComplexBlendShader;
import me.zenrator.sdk.v1.shape.shaders.DesaturateShader;
import me.zenrator.sdk.v1.shape.shaders.GrayscaleTextureShader;
import me.zenrator.sdk.v1.shape.shaders.NightVisionShader;
import me.zenrator.sdk.v1.shape.shaders.NoiseTextureShader;
import me.zenrator.sdk.v1.shape.shaders.Shader;
import me.zenrator.sdk.v1.shape.shaders.TextureShader;

/**
 * How a shape is drawn: its shader, textures by unit, uniform values and blending. The GL
 * program itself is a plain stand-in: with no GL context, the material keeps the state that
 * would be sent to the program, and nothing is drawn.
 */
public class Material {
    /**
     * Public and read directly by callers; false unless set.
     */
    public boolean cullFace = false;

    /**
     * A TextureShader until setShader or setRenderType replaces it.
     */
    private Shader mShader = new TextureShader();
    private RenderType mRenderType = RenderType.Normal;
    /**
     * A TreeMap keeps units in ascending order, so setupGl visits textures by unit number; a unit
     * may map to null.
     */
    private final Map<Integer, Texture> mTextures = new TreeMap<Integer, Texture>();
    /**
     * Keyed by uniform name; setting a name again replaces its whole array.
     */
    private final Map<String, float[]> mUniforms = new HashMap<String, float[]>();
    private int mRenderMode = 1;
    /**
     * Starts at GL_ONE_MINUS_SRC_ALPHA, the usual destination factor for drawing over what is
     * behind.
     */
    private int mBlendMode = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    private float mReferenceBrightness = 0.5f;
    private float mBackgroundInfluence = 1.0f;

    public Material() {
        // Seeds u_Alpha so a material always carries an opacity, even if setOpacity is never
        // called.
        setOpacity(1.0f);
    }

    public void setShader(Shader shader) {
        mShader = shader;
    }

    public Shader getShader() {
        return mShader;
    }

    /** Sets the render type and the shader that draws it. */
    public void setRenderType(RenderType renderType) {
        mRenderType = renderType;
        mShader = createShader(renderType);
        // Additive uses GL_ONE so colour adds to the background, and Multiply uses GL_SRC_COLOR.
        // Every other type keeps the blend mode set before, so switching from Additive to Normal
        // leaves GL_ONE in place.
        if (renderType == RenderType.Additive) {
            mBlendMode = GLES20.GL_ONE;
        } else if (renderType == RenderType.Multiply) {
            mBlendMode = GLES20.GL_SRC_COLOR;
        }
    }

    /**
     * Each call makes a new shader instance. Normal and any type not listed get a TextureShader,
     * and the Blend_ types share ComplexBlendShader, differing only in its BlendType.
     */
    private static Shader createShader(RenderType renderType) {
        switch (renderType) {
            case Grayscale:
                return new GrayscaleTextureShader();
            case Desaturate:
                return new DesaturateShader();
            case AddNoise:
                return new NoiseTextureShader();
            case AlphaTest:
                return new AlphaTestShader();
            case Blinn:
                return new BlinnShader();
            case Blend_Mask:
                return new ComplexBlendShader(ComplexBlendShader.BlendType.Mask);
            case Blend_SoftLight:
                return new ComplexBlendShader(ComplexBlendShader.BlendType.Softlight);
            case Blend_Paint:
                return new ComplexBlendShader(ComplexBlendShader.BlendType.Paint);
            case Blend_Oldify:
                return new ComplexBlendShader(ComplexBlendShader.BlendType.Oldify);
            case NightVision:
                return new NightVisionShader();
            default:
                return new TextureShader();
        }
    }

    public RenderType getRenderType() {
        return mRenderType;
    }

    /** 0 draws opaque; any other mode blends with the blend mode. */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    /** @param blendMode The GL destination factor used when blending */
    public void setBlendMode(int blendMode) {
        mBlendMode = blendMode;
    }

    public void setOpacity(float opacity) {
        // Stored as the one-element uniform u_Alpha.
        setUniform("u_Alpha", opacity);
    }

    public void setUniform(String name, float... values) {
        // clone() stops later changes to the caller's array from reaching the material. A call
        // with no values stores an empty array, and an explicit null array throws
        // NullPointerException.
        mUniforms.put(name, values.clone());
    }

    public void setTexture(int unit, Texture texture) {
        // Replaces any texture already at that unit.
        mTextures.put(unit, texture);
    }

    /** @return The texture of unit 0 */
    public Texture getTexture() {
        // Null if unit 0 has no texture.
        return mTextures.get(0);
    }

    public float getReferenceBrightness() {
        return mReferenceBrightness;
    }

    public float getBackgroundInfluence() {
        return mBackgroundInfluence;
    }

    public void setupGl() {
        mShader.setupGl();
        // Units are set up in ascending order; null entries are skipped.
        for (Texture texture : mTextures.values()) {
            if (texture != null) {
                texture.setupGl();
            }
        }
    }

    public void releaseGl() {
        mShader.releaseGl();
    }

    /** Puts the program in use for the following draws; a stand-in, like the program. */
    public void begin() {
    }

    public void end() {
    }

    /** Binds the mesh's buffers to the program's attributes; a stand-in, like the program. */
    public void bindRenderData(RenderData renderData, int bufferIndex) {
    }

    public void unbindRenderData(RenderData renderData) {
    }
}
