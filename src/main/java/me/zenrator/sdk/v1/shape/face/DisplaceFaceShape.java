/*
 * Warps the camera image around the face in two stages each frame. First, the camera preview is
 * copied into an offscreen texture with the face mesh drawn over it. Separately, the screen-space
 * shift between offset and original face vertices is encoded into a displacement map and blurred
 * by a two-pass Gaussian. A preview-sized square then samples the camera copy and the blurred map
 * through DisplaceShader. Call order matters: setDisplaceFactor, setOffsets, setDisplacerData and
 * setDisplacerOffsets come before initScene, which captures those arrays and checks for displacer
 * data; then setupGl, updateFace each frame, then draw.
 */
package me.zenrator.sdk.v1.shape.face;

import android.opengl.GLES20;
import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.IndexAttribute;
import me.zenrator.sdk.v1.gl.render.ModelTransform;
import me.zenrator.sdk.v1.gl.render.MeshVertices;
import me.zenrator.sdk.v1.gl.render.PositionAttribute;
import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.RenderData;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.TransformChain;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.gl.material.Material;
import me.zenrator.sdk.v1.render.target.MultiPassTextureRenderer;
import me.zenrator.sdk.v1.render.target.RenderTexture;
import me.zenrator.sdk.v1.render.target.TextureRenderer;
import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.face.builders.BinaryOpGeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.GeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.MeshGeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.NormalizeGeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.OffsetGeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.ScreenProjectorGeometryBuilder;
import me.zenrator.sdk.v1.shape.rendershape.CameraSquare;
import me.zenrator.sdk.v1.shape.shaders.BlurShader;
import me.zenrator.sdk.v1.shape.shaders.DisplaceShader;
import me.zenrator.sdk.v1.shape.shaders.EncodeDisplaceMapShader;
import me.zenrator.sdk.v1.shape.shaders.GaussianBlurShader;

public class DisplaceFaceShape extends VideoFaceShape {
    private static final String TAG = "DisplaceFaceShape";

    /**
     * Offsets are scaled only when they are set, so change this before setOffsets and
     * setDisplacerOffsets. For example, factor 1.5 turns an offset of 0.02 into 0.03.
     */
    protected float mDisplaceFactor = 1.0f;
    private float[] mFaceOffsets;
    private float[] mDisplacerOffsets;
    private RenderData mDisplacerRenderData;
    private MeshVertices mDisplacerVertices;
    private GeometryBuilder mDisplaceGeometryBuilder;
    private GeometryBuilder mOffsetGeometryBuilder;
    /**
     * These optional second-mesh builders exist only if displacer data was set before initScene.
     */
    private GeometryBuilder mAuxDisplaceGeometryBuilder;
    private GeometryBuilder mAuxOffsetGeometryBuilder;

    private MultiPassTextureRenderer mAuxBlurTextureRenderer;
    private RenderTexture mAuxDisplaceTextureRenderer;
    private TextureRenderer mAuxCameraTextureRenderer;


    private CameraSquare mAuxSquare;
    private ViewConstants mAuxViewConstants;
    private RenderData mAuxRenderData;
    private TransformChain mAuxTransformChain = new TransformChain();
    private ModelTransform mAuxModelTransform, mAuxProjTransform, mAuxViewTransform;
    private VertexLayout mAuxVertexLayout, mAuxIndexLayout;
    private Material mAuxMaterial;
    private float[] mIdentityM = new float[16], mTempM = new float[16];

    /**
     * The first flag marks that a new face arrived, so the map is re-encoded on the next draw. The
     * second forces one initial blur pass after scene or GL setup.
     */
    private boolean mShouldUpdateTexture, mFirstDisplaceTextureUpdate;

    public DisplaceFaceShape(RenderConfig config, GeometryType geometryType, boolean highPoly) {
        super(config, geometryType, highPoly);

        mAuxVertexLayout = new VertexLayout().add(new PositionAttribute((byte) 0)).add(new TexCoordAttribute(0));
        mAuxIndexLayout = new VertexLayout().add(new IndexAttribute());

        // Shares the face's vertex count and, through setIndices, its triangles, but carries
        // encoded offsets as texture coordinates instead of face UVs.
        mAuxRenderData = new RenderData(mAuxVertexLayout, mAuxIndexLayout, mConfig.getBufferUsage());
        mAuxRenderData.setVertexCount(mGeometryBuilder.getVerticesCount());

        // Copied to the final square in initScene, so the warped output is depth-tested but writes
        // no depth.
        this.readFromDepthBuffer = true;
        this.writeToDepthBuffer = false;
    }

    /**
     * A separable blur: one material per direction, run in sequence by the multi-pass renderer.
     * u_BlurSize is one texel, e.g. 1/720 ≈ 0.00139 for a 720-pixel-wide preview.
     */
    private MultiPassTextureRenderer createGaussianBlurRenderer(RenderConfig config, int width, int height, boolean shouldDestroyInputTexture) {
        MultiPassTextureRenderer blur = new MultiPassTextureRenderer(config, width, height, shouldDestroyInputTexture);
        Material materials[] = new Material[2];
        materials[0] = new Material();
        materials[1] = new Material();
        int kernelSize = 21;
        materials[0].setShader(new GaussianBlurShader(BlurShader.Direction.Horizontal, kernelSize));
        materials[1].setShader(new GaussianBlurShader(BlurShader.Direction.Vertical, kernelSize));
        materials[0].setRenderMode(0);
        materials[1].setRenderMode(0);
        materials[0].setUniform("u_Sigma", 10.0f);
        materials[1].setUniform("u_Sigma", 10.0f);
        materials[0].setUniform("u_BlurSize", 1.0f / width, 1.0f / height);
        materials[1].setUniform("u_BlurSize", 1.0f / width, 1.0f / height);
        blur.setMaterials(materials);
        return blur;
    }

    public void setDisplaceFactor(float factor) {
        mDisplaceFactor = factor;
    }

    @Override
    public void initScene(SceneState sceneState) {
        super.initScene(sceneState);
        ViewConstants vc = sceneState.getViewConstants();
        mAuxDisplaceTextureRenderer = new RenderTexture(mConfig, vc.previewWidth(), vc.previewHeight(), true);
        // Mid-gray is the middle of the [0, 1] range the offsets are normalized into.
        mAuxDisplaceTextureRenderer.setClearColor(0.5f, 0.5f, 0.5f, 1.0f);

        Material m = new Material();
        m.setRenderMode(0);
        mAuxCameraTextureRenderer = new TextureRenderer(mConfig, vc.previewWidth(), vc.previewHeight(), false);
        mAuxCameraTextureRenderer.setMaterial(m);
        // Holds the camera copy that super.draw later paints the face onto.
        mAuxCameraTextureRenderer.setClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        mAuxBlurTextureRenderer = createGaussianBlurRenderer(mConfig, vc.previewWidth(), vc.previewHeight(), false);
        mAuxBlurTextureRenderer.setClearColor(0.5f, 0.5f, 0.5f, 0.5f);
        mShouldUpdateTexture = false;
        mFirstDisplaceTextureUpdate = true;

        mAuxMaterial = new Material();
        EncodeDisplaceMapShader ss = new EncodeDisplaceMapShader();
        mAuxMaterial.setShader(ss);
        mAuxMaterial.setRenderMode(0);

        // The model transform is filled in updateFace and the view and projection in
        // auxUpdateFrame; the chain's combined matrix becomes u_MVPMatrix.
        mAuxModelTransform = mAuxTransformChain.addTransform();
        mAuxViewTransform = mAuxTransformChain.addTransform();
        mAuxProjTransform = mAuxTransformChain.addTransform();

        // Preview-sized, so the final square covers the same pixel grid as the offscreen targets.
        mAuxViewConstants = new ViewConstants(vc.previewWidth(), vc.previewHeight(), vc.previewWidth(), vc.previewHeight(), 0);

        mAuxSquare = new CameraSquare(mConfig);
        mAuxSquare.getMaterial().setShader(new DisplaceShader(false));
        mAuxSquare.getMaterial().setRenderMode(0);

        mAuxSquare.writeToDepthBuffer = writeToDepthBuffer;
        mAuxSquare.readFromDepthBuffer = readFromDepthBuffer;

        Matrix.setIdentityM(mIdentityM, 0);

        // screen-space difference between offset and original vertices, normalized to [0, 1]
        mOffsetGeometryBuilder = new OffsetGeometryBuilder(mGeometryBuilder, mFaceOffsets, 3);
        // Each vertex is projected to screen twice, with and without its offset, and the
        // two-component difference per vertex is what gets encoded. mFaceOffsets is handed over as
        // it stands now; a later setOffsets assigns a new array that this builder was never given.
        GeometryBuilder offsetPos = new ScreenProjectorGeometryBuilder(mOffsetGeometryBuilder, sceneState);
        GeometryBuilder pos = new ScreenProjectorGeometryBuilder(mGeometryBuilder, sceneState);
        GeometryBuilder delta = new BinaryOpGeometryBuilder(offsetPos, pos, BinaryOpGeometryBuilder.BinaryOp.Subtract, 2, 2);
        mDisplaceGeometryBuilder = new NormalizeGeometryBuilder(delta, 2, -1.0f, 1.0f, 0.0f, 1.0f);

        // The displacer mesh gets the same projection-difference encoding, built from the
        // positions saved by setDisplacerData.
        if (mDisplacerRenderData != null) {
            GeometryBuilder mesh = new MeshGeometryBuilder(mDisplacerVertices.getData(), mDisplacerVertices.getCount());
            mAuxOffsetGeometryBuilder = new OffsetGeometryBuilder(mesh, mDisplacerOffsets, 3);
            offsetPos = new ScreenProjectorGeometryBuilder(mAuxOffsetGeometryBuilder, sceneState);
            pos = new ScreenProjectorGeometryBuilder(mesh, sceneState);
            delta = new BinaryOpGeometryBuilder(offsetPos, pos, BinaryOpGeometryBuilder.BinaryOp.Subtract, 2, 2);
            mAuxDisplaceGeometryBuilder = new NormalizeGeometryBuilder(delta, 2, -1.0f, 1.0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void setIndices(short[] indices) {
        // Mirrors the face's triangle list into the encoding mesh so both share topology.
        mAuxRenderData.setIndexCount(indices.length);
        mAuxRenderData.getIndices().setIndices(AttributeType.Index, indices, indices.length);
        super.setIndices(indices);
    }

    /**
     * Stores values already multiplied by the current displace factor, narrowing each double to
     * float.
     */
    public void setOffsets(double[] offsets) {
        mFaceOffsets = new float[offsets.length];
        for (int i = 0; i < offsets.length; ++i) {
            mFaceOffsets[i] = (float) offsets[i] * mDisplaceFactor;
        }
    }

    public void setDisplacerOffsets(double[] offsets) {
        mDisplacerOffsets = new float[offsets.length];
        for (int i = 0; i < offsets.length; ++i) {
            mDisplacerOffsets[i] = (float) offsets[i] * mDisplaceFactor;
        }
    }

    /**
     * Builds a separate mesh in the encoding layout, copying counts and indices; the index count
     * is triangles times 3, e.g. 100 triangles give 300 indices. Positions are kept for initScene,
     * so call this before it.
     */
    public void setDisplacerData(RenderData data) {
        mDisplacerRenderData = new RenderData(mAuxVertexLayout, mAuxIndexLayout, mConfig.getBufferUsage());
        mDisplacerRenderData.setVertexCount(data.getVertexCount());
        mDisplacerRenderData.setIndexCount(data.getTriangleCount() * 3);
        mDisplacerVertices = data.getPositions();
        mDisplacerRenderData.getIndices().setIndices(AttributeType.Index, data.getIndices(), data.getTriangleCount() * 3);
    }

    /**
     * Needs initScene first, since the displace builder is created there. Writes the encoded
     * offsets as texture coordinates and raises the flag so the next draw re-renders the map.
     */
    @Override
    public void updateFace(FaceData face) {
        super.updateFace(face);
        mDisplaceGeometryBuilder.construct(face);
        mAuxRenderData.getTexCoords0().setData(AttributeType.TexCoords0, mDisplaceGeometryBuilder.getVertices(), mDisplaceGeometryBuilder.getVerticesCount());
        if (mDisplacerRenderData != null) {
            mAuxDisplaceGeometryBuilder.construct(face);
            mDisplacerRenderData.getTexCoords0().setData(AttributeType.TexCoords0, mAuxDisplaceGeometryBuilder.getVertices(), mAuxDisplaceGeometryBuilder.getVerticesCount());
        }

        mAuxModelTransform.set(face.modelMatrix);
        mShouldUpdateTexture = true;
    }

    @Override
    public void setupGl() {

        super.setupGl();

        mAuxDisplaceTextureRenderer.setupGl();
        if (mAuxCameraTextureRenderer != null)
            mAuxCameraTextureRenderer.setupGl();
        mAuxBlurTextureRenderer.setupGl();
        if (mDisplacerRenderData != null) {
            mDisplacerRenderData.setupGl();
        }
        mAuxRenderData.setupGl();
        mAuxMaterial.setupGl();

        mAuxSquare.setupGl();
        // Re-arms the initial blur so the recreated blur target gets content before first use.
        mFirstDisplaceTextureUpdate = true;
    }

    @Override
    public void releaseGl() {
        if (mDisplacerRenderData != null)
            mDisplacerRenderData.releaseGl();
        mAuxRenderData.releaseGl();
        mAuxMaterial.releaseGl();

        mAuxSquare.releaseGl();
        mAuxDisplaceTextureRenderer.releaseGl();
        if (mAuxCameraTextureRenderer != null)
            mAuxCameraTextureRenderer.releaseGl();
        mAuxBlurTextureRenderer.releaseGl();

        // Base resources are released last, the reverse of setupGl, which sets them up first.
        super.releaseGl();
    }

    @Override
    public void draw(ViewConstants viewConstants) {
        // Once after setup, the still-empty displacement target is bound, released and blurred, so
        // the final square never samples a blur texture with nothing rendered into it.
        if (mFirstDisplaceTextureUpdate) {
            mFirstDisplaceTextureUpdate = false;
            mAuxDisplaceTextureRenderer.bind();
            RenderTexture.unbind();
            mAuxBlurTextureRenderer.setInputTexture(mAuxDisplaceTextureRenderer.getTexture());
            mAuxBlurTextureRenderer.render(viewConstants);
        }

        // Copies the camera preview into the offscreen texture, applying the preview's texture
        // transform.
        mAuxCameraTextureRenderer.setInputTexture(viewConstants.previewTexture());
        mAuxCameraTextureRenderer.setStMatrix(viewConstants.previewSTMatrix());
        mAuxCameraTextureRenderer.getSquare().setStMatrix(viewConstants.previewSTMatrix());
        mAuxCameraTextureRenderer.bind();
        mAuxCameraTextureRenderer.render(viewConstants);

        // With the copy target still bound, the face is drawn into it using
        // inverseDisplayTransform × projection, which places it in camera-texture orientation.
        // Push and pop restore the shared matrices for shapes drawn afterwards.
        viewConstants.pushMatrices();
        Matrix.multiplyMM(mTempM, 0, viewConstants.inverseDisplayTransform(), 0, viewConstants.projectionMatrix(), 0);
        System.arraycopy(mTempM, 0, viewConstants.projectionMatrix(), 0, 16);
        super.draw(viewConstants);
        viewConstants.popMatrices();

        TextureRenderer.unbind();

        // This is always true, so after the offscreen passes the warped square is drawn every
        // frame, following applyFramebuffer.
        if (auxUpdateFrame(viewConstants)) {
            viewConstants.applyFramebuffer();
            auxBeginFrame(viewConstants);
            auxDrawFrame(viewConstants);
            auxEndFrame(viewConstants);
        }
    }

    /**
     * Re-encodes and re-blurs the map only when updateFace has run since the last call; otherwise
     * the previous blurred map is reused.
     */
    public boolean auxUpdateFrame(ViewConstants viewConstants) {
        if (mShouldUpdateTexture) {
            mShouldUpdateTexture = false; //Reset
            mAuxDisplaceTextureRenderer.bind();

            // Positions are the offset vertices, so the encoded values are drawn where the shifted
            // face lands.
            mAuxRenderData.getPositions().setData(AttributeType.Position, mOffsetGeometryBuilder.getVertices(), mOffsetGeometryBuilder.getVerticesCount());
            if (mDisplacerRenderData != null)
                mDisplacerRenderData.getPositions().setData(AttributeType.Position, mAuxOffsetGeometryBuilder.getVertices(), mAuxOffsetGeometryBuilder.getVerticesCount());
            mAuxViewTransform.set(viewConstants.viewMatrix());
            mAuxProjTransform.set(viewConstants.projectionMatrix());
            // Applies the same inverse display correction as draw, keeping the map aligned with
            // the camera copy.
            mAuxProjTransform.multiply(viewConstants.inverseDisplayTransform());

            mAuxMaterial.setUniform("u_MVPMatrix", mAuxTransformChain.getMatrix());
            mAuxMaterial.begin();
            // Depth testing with writes on means that where the face and displacer meshes overlap,
            // the nearer triangle's encoding wins.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthFunc(GLES20.GL_LESS);
            GLES20.glDepthMask(true);
            mAuxMaterial.bindRenderData(mAuxRenderData, 0);
            mAuxRenderData.getIndices().draw(mAuxRenderData.getTriangleCount() * 3, 0);
            mAuxMaterial.unbindRenderData(mAuxRenderData);

            if (mDisplacerRenderData != null) {
                mAuxMaterial.bindRenderData(mDisplacerRenderData, 0);
                mDisplacerRenderData.getIndices().draw(mDisplacerRenderData.getTriangleCount() * 3, 0);
                mAuxMaterial.unbindRenderData(mDisplacerRenderData);
            }

            mAuxMaterial.end();

            RenderTexture.unbind();

            mAuxBlurTextureRenderer.setInputTexture(mAuxDisplaceTextureRenderer.getTexture());
            mAuxBlurTextureRenderer.render(viewConstants);
        }

        return true;
    }

    /**
     * Unit 0 gets the camera copy, already in camera orientation and so given identity texture
     * matrices; unit 1 gets the blurred map. The display transform then orients the square on
     * screen.
     */
    public void auxBeginFrame(ViewConstants viewConstants) {
        mAuxSquare.setDisplayTransform(viewConstants.displayTransform());
        mAuxSquare.getMaterial().setTexture(0, mAuxCameraTextureRenderer.getTexture());
        mAuxSquare.getMaterial().setTexture(1, mAuxBlurTextureRenderer.getTexture());
        mAuxSquare.setStMatrix(mIdentityM);
        mAuxSquare.getMaterial().setUniform("u_STMatrix1", mIdentityM);
        mAuxSquare.beginFrame(mAuxViewConstants);
    }

    public void auxDrawFrame(ViewConstants viewConstants) {
        mAuxSquare.drawFrame(mAuxViewConstants);
    }

    public void auxEndFrame(ViewConstants viewConstants) {
        mAuxSquare.endFrame(mAuxViewConstants);
    }

}
