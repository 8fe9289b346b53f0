/*
 * A face mesh textured with the camera preview, sampled where the face appears on screen.
 * initScene wraps the face geometry builder in a screen projector. Each updateFace builds the
 * projected positions and stores them as the first texture coordinates, while setUVs fills the
 * second set and setTexture binds its texture to slot 1. beginFrame binds the preview to slot 0
 * with its ST matrix and sets the brightness uniforms before the base frame setup runs.
 */
package me.zenrator.sdk.v1.shape.face;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.render.TexCoordAttribute;
import me.zenrator.sdk.v1.gl.render.AttributeType;
import me.zenrator.sdk.v1.gl.render.VertexLayout;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;
import me.zenrator.sdk.v1.shape.face.builders.GeometryBuilder;
import me.zenrator.sdk.v1.shape.face.builders.ScreenProjectorGeometryBuilder;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * Face shape that samples the camera preview at its projected screen position
 */
public class VideoFaceShape extends FaceShape {
    protected GeometryBuilder mScreenProjectorBuilder;
    /**
     * Stays 0.5 until the first updateFace replaces it with the tracked brightness.
     */
    private float mFaceBrightness = 0.5f;

    public VideoFaceShape(RenderConfig config, GeometryType geom, boolean is3D) {
        super(config, geom, is3D);

        writeToDepthBuffer = false;
    }

    @Override
    public void initVertexLayout(VertexLayout layout) {
        super.initVertexLayout(layout);

        // Second texture coordinate set
        layout.add(new TexCoordAttribute(1));
    }

    @Override
    public void initScene(SceneState sceneState) {
        super.initScene(sceneState);

        // Reads mGeometryBuilder and mSceneState, so it is built after super.initScene. The field
        // is null before this and after destroyScene, so updateFace only works in between.
        mScreenProjectorBuilder = new ScreenProjectorGeometryBuilder(mGeometryBuilder, mSceneState);

        getMaterial().setBlendMode(771);
    }

    @Override
    public void destroyScene() {
        // Not using mScreenProjectorBuilder anymore
        mScreenProjectorBuilder = null;
    }

    /**
     * Changes the texture used for processing
     *
     * @param texture background texture
     */
    @Override
    public void setTexture(Texture texture) {
        getMaterial().setTexture(1, texture);
    }

    @Override
    public void updateFace(FaceData state) {
        super.updateFace(state);

        mScreenProjectorBuilder.construct(state);
        mFaceBrightness = state.brightness;


        mRenderData.getTexCoords0().setData(AttributeType.TexCoords0,
                mScreenProjectorBuilder.getVertices(),
                mScreenProjectorBuilder.getVerticesCount());
    }

    @Override
    public void setUVs(double[] UVs) {
        // Each UV is a u,v pair, so 8 values give 4 coordinates.
        mRenderData.getTexCoords1().setData(AttributeType.TexCoords1, UVs, UVs.length / 2);
    }

    @Override
    public void setUVs(float[] UVs) {
        mRenderData.getTexCoords1().setData(AttributeType.TexCoords1, UVs, UVs.length / 2);
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        mMaterial.setTexture(0, viewConstants.previewTexture());
        setStMatrix(viewConstants.previewSTMatrix());

        // Passes the ratio of face brightness to reference brightness; for example, 0.6 over 0.5
        // gives 1.2.
        mMaterial.setUniform("u_Brightness", mFaceBrightness / mMaterial.getReferenceBrightness());
        mMaterial.setUniform("u_BackgroundInfluence", mMaterial.getBackgroundInfluence());
        mMaterial.setUniform("u_BackgroundAverage", mFaceBrightness);

        super.beginFrame(viewConstants);
    }
}
