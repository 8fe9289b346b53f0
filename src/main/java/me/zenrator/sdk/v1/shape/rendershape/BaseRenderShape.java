/*
 * Base for GL shapes drawn with a Material and an indexed RenderData. A three-slot TransformChain
 * holds model, view and projection transforms. beginFrame fills view and projection from the
 * ViewConstants, copies the chain's matrix into the MVP uniform and sets depth state; drawFrame
 * issues the indexed draw; endFrame unbinds and restores GL state. draw runs these three only when
 * updateFrame, by default the visibility flag, returns true. setContext creates GL resources for a
 * non-null Context and releases them for null.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.util.GlErrorChecker;
import me.zenrator.sdk.v1.gl.render.GlCleanup;
import me.zenrator.sdk.v1.gl.render.GlStateReset;
import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.RenderData;
import me.zenrator.sdk.v1.gl.render.TransformChain;
import me.zenrator.sdk.v1.gl.render.IndexAttribute;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.shape.base.HasMaterial;
import me.zenrator.sdk.v1.shape.base.RenderShape;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.constant.RenderType;
import me.zenrator.sdk.v1.shape.shaders.NoiseTextureShader;

public class BaseRenderShape implements HasMaterial, RenderShape {
    private static final String TAG = "BaseRenderShape";
    /**
     * When true, beginFrame calls glEnable and glDepthFunc and endFrame undoes the enable;
     * MeshShape turns it on.
     */
    public boolean readFromDepthBuffer;
    /**
     * Passed straight to glDepthMask in beginFrame; when false, endFrame turns depth writes back
     * on.
     */
    public boolean writeToDepthBuffer;
    protected RenderData mRenderData;
    private boolean mIsEnabled;
    protected Context mContext;
    protected RenderConfig mConfig;
    protected Material mMaterial;
    protected float[] mMvpMatrix;
    protected float[] mStMatrix;
    protected TransformChain mTransformChain;
    protected SceneState mSceneState;
    protected ModelTransform mModelTransform;
    protected ModelTransform mViewTransform;
    protected ModelTransform mProjectionTranform;

    private boolean mIsVisible;

    /**
     * Hook called from the constructor before any subclass field initializers run, so overrides
     * should only add attributes. Leaving the layout empty skips RenderData creation, and
     * mRenderData stays null until a subclass supplies one.
     */
    public void initVertexLayout(VertexLayout outVertexLayout) {
    }

    @Override
    public Material getMaterial() {
        return this.mMaterial;
    }

    public void setMaterial(Material material) {
        this.mMaterial = material;
    }

    @Override
    public void initScene(SceneState sceneState) {
        this.mSceneState = sceneState;
    }

    @Override
    public void destroyScene() {
        this.mSceneState = null;
    }

    private void initRenderData(VertexLayout vertexLayout, RenderConfig config) {
        VertexLayout indexLayout = new VertexLayout().add(new IndexAttribute());
        this.mRenderData = new RenderData(vertexLayout, indexLayout, config.getBufferUsage());
    }

    public ModelTransform getModelTransform() {
        return this.mModelTransform;
    }

    @Override
    public boolean isEnabled() {
        return this.mIsEnabled;
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.mIsVisible = visible;
    }

    public boolean isVisible() {
        return this.mIsVisible;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
        // A non-null Context creates GL resources and null releases them, so this is also the
        // teardown call.
        if (this.mContext != null) {
            this.setupGl();
        } else {
            this.releaseGl();
        }

    }

    @Override
    public void draw(ViewConstants viewConstants) {
        // updateFrame gates the frame; subclasses may change matrix or GL state there and undo it
        // in endFrame, which only runs when it returned true.
        if (this.updateFrame(viewConstants)) {
            this.beginFrame(viewConstants);
            this.drawFrame(viewConstants);
            this.endFrame(viewConstants);
        }
    }

    public void setupGl() {
        if (this.mRenderData != null) {
            this.mRenderData.setupGl();
        }

        if (this.mMaterial != null) {
            this.mMaterial.setupGl();
        }

        // Resets both matrices, so an ST matrix set before setupGl is lost.
        Matrix.setIdentityM(this.mStMatrix, 0);
        Matrix.setIdentityM(this.mMvpMatrix, 0);
    }

    public void releaseGl() {
        if (this.mMaterial != null) {
            this.mMaterial.releaseGl();
        }

        if (this.mRenderData != null) {
            this.mRenderData.releaseGl();
        }

    }

    public boolean updateFrame(ViewConstants viewConstants) {
        return this.isVisible();
    }

    public void setStMatrix(float[] matrix) {
        // Copies exactly 16 floats; the caller keeps ownership of its array.
        System.arraycopy(matrix, 0, this.mStMatrix, 0, 16);
    }

    public void beginFrame(ViewConstants viewConstants) {
        // AddNoise requires the material's shader to be a NoiseTextureShader, or the cast throws.
        // The ST matrix scales texture coordinates by surface size over texture size: a
        // 1080-pixel-wide surface with a 256-wide noise texture gives 1080/256 ≈ 4.22, so
        // coordinate 1 becomes 4.22.
        if (this.mMaterial.getRenderType() == RenderType.AddNoise) {
            NoiseTextureShader noiseShader = (NoiseTextureShader) this.mMaterial.getShader();
            this.mMaterial.setTexture(0, noiseShader.getRandomPattern());
            Texture byteTexture = this.mMaterial.getTexture();
            Matrix.setIdentityM(this.mStMatrix, 0);
            this.mStMatrix[0] = (float) viewConstants.surfaceWidth() / (float) byteTexture.getWidth();
            this.mStMatrix[5] = (float) viewConstants.surfaceHeight() / (float) byteTexture.getHeight();
        }

        // The model slot is not touched here; callers set it through getModelTransform before
        // drawing.
        this.mViewTransform.set(viewConstants.viewMatrix());
        this.mProjectionTranform.set(viewConstants.projectionMatrix());
        // Copied out of the chain into the shape's own array before being passed as the uniform.
        System.arraycopy(this.mTransformChain.getMatrix(), 0, this.mMvpMatrix, 0, 16);
        this.mMaterial.setUniform("u_MVPMatrix", this.mMvpMatrix);
        this.mMaterial.setUniform("u_STMatrix", this.mStMatrix);
        if (this.readFromDepthBuffer) {
            GLES20.glEnable(2929);
            GLES20.glDepthFunc(513);
        }

        GLES20.glDepthMask(this.writeToDepthBuffer);
        this.mMaterial.begin();
        GLES20.glActiveTexture(33984);
    }

    public void renderPrimitives(int bufferIndex, int primitiveOffset, int primitiveCount) {
        this.mMaterial.bindRenderData(this.mRenderData, bufferIndex);
        this.mRenderData.getIndices().draw(primitiveCount, primitiveOffset);
    }

    public void drawFrame(ViewConstants viewConstants) {
        // Index count is three per triangle, drawn from the first buffer starting at offset 0.
        this.renderPrimitives(0, 0, this.mRenderData.getTriangleCount() * 3);
    }

    public void setTexture(Texture image) {
        this.getMaterial().setTexture(0, image);
    }

    public void endFrame(ViewConstants viewConstants) {
        this.mMaterial.unbindRenderData(this.mRenderData);
        if (this.readFromDepthBuffer) {
            GLES20.glDisable(2929);
        }

        // Depth writes are turned back on after a shape that had them off, leaving the mask true
        // for whatever draws next.
        if (!this.writeToDepthBuffer) {
            GLES20.glDepthMask(!this.writeToDepthBuffer);
        }

        this.mMaterial.end();
        // Shared GL state is reset and flushed after every frame, and GL errors are checked right
        // after glFlush.
        GlStateReset.reset();
        GlCleanup.cleanup();
        GLES20.glFlush();
        GlErrorChecker.check("glFlush");
    }

    public BaseRenderShape(RenderConfig config) {
        this.readFromDepthBuffer = false;
        this.writeToDepthBuffer = true;
        this.mIsEnabled = true;
        this.mMaterial = null;
        this.mMvpMatrix = new float[16];
        this.mStMatrix = new float[16];
        this.mTransformChain = new TransformChain();
        this.mIsVisible = true;
        // The null assignment above is replaced at once, so every new shape starts with a fresh
        // Material.
        this.mMaterial = new Material();
        this.mModelTransform = this.mTransformChain.addTransform();
        this.mViewTransform = this.mTransformChain.addTransform();
        this.mProjectionTranform = this.mTransformChain.addTransform();
        this.mConfig = config;
        Matrix.setIdentityM(this.mMvpMatrix, 0);
        Matrix.setIdentityM(this.mStMatrix, 0);
        VertexLayout vertexLayout = new VertexLayout();
        this.initVertexLayout(vertexLayout);
        // Only subclasses that add attributes get RenderData here; Square, Plane and Point rely on
        // it being non-null right after super().
        if (vertexLayout.getAttributeCount() != 0) {
            this.initRenderData(vertexLayout, this.mConfig);
        }

    }
}
