/*
 * Adds a skin-softening pass in front of the video face drawing. initScene creates a fast
 * soft-skin renderer sized to the preview, and setupGl and releaseGl bracket its GL resources
 * around the base shape's. Each draw first renders the preview through that renderer. It then
 * swaps in the renderer's output texture as the preview while the base shape draws, and restores
 * the original preview texture and matrix afterwards.
 */
package me.zenrator.sdk.v1.shape.face;

import android.opengl.Matrix;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.render.effect.EffectRenderer;
import me.zenrator.sdk.v1.render.effect.FastSoftSkinRenderer;
import me.zenrator.sdk.v1.render.effect.SoftSkinRenderer;
import me.zenrator.sdk.v1.render.texture.Texture;
import me.zenrator.sdk.v1.shape.base.SceneState;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class SmoothFaceShape extends VideoFaceShape {
    private static final String TAG = "SmoothFaceShape";

    /**
     * Created in initScene, so initScene must run before setupGl, releaseGl or draw.
     */
    private EffectRenderer mSoftSkinRenderer;
    /**
     * Set to identity once in the constructor. It is handed to the view constants as the ST matrix
     * while the softened texture is drawn.
     */
    private float[] mIdentityM = new float[16];
    private float[] mTempM = new float[16];

    public SmoothFaceShape(RenderConfig mConfig, GeometryType geom, boolean is3D) {
        super(mConfig, geom, is3D);

        Matrix.setIdentityM(mIdentityM, 0);

        // Depth is tested against but not written, on top of the depth settings made by the base
        // constructor.
        readFromDepthBuffer = true;
        writeToDepthBuffer = false;
    }

    private SoftSkinRenderer createSoftSkinRenderer(RenderConfig mConfig, int width, int height, boolean endiannessSwapBGRA) {
        return new SoftSkinRenderer(mConfig, width, height, endiannessSwapBGRA);
    }

    private FastSoftSkinRenderer createFastSoftSkinRenderer(RenderConfig mConfig, int width, int height, boolean endiannessSwapBGRA) {
        return new FastSoftSkinRenderer(mConfig, width, height, endiannessSwapBGRA);
    }

    @Override
    public void initScene(SceneState sceneState) {
        super.initScene(sceneState);
        ViewConstants vc = sceneState.getViewConstants();

        mSoftSkinRenderer =
                createFastSoftSkinRenderer(mConfig, vc.previewWidth(), vc.previewHeight(), false);
        mSoftSkinRenderer.setClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public void setupGl() {
        super.setupGl();
        mSoftSkinRenderer.setupGl();
    }

    @Override
    public void releaseGl() {
        mSoftSkinRenderer.releaseGl();
        super.releaseGl();
    }

    @Override
    public void draw(ViewConstants vc) {
        // Render soft skinning effect
        mSoftSkinRenderer.setInputTexture(vc.previewTexture());
        mSoftSkinRenderer.setInputStMatrix(vc.previewSTMatrix());
        mSoftSkinRenderer.render(vc);

        // Rebinds the view's framebuffer after the soft-skin pass, so the base draw targets it
        // whatever the pass had bound.
        vc.applyFramebuffer();
        // Replaces the blend mode that VideoFaceShape.initScene set on the shared material.
        getMaterial().setBlendMode(0);

        // Set the preview texture & transformation matrix to soft-skinned ones
        Texture pt = vc.previewTexture();
        // Copies the values rather than keeping the reference, so the restore does not depend on
        // how setPreviewSTMatrix stores its argument.
        System.arraycopy(vc.previewSTMatrix(), 0, mTempM, 0, 16);
        vc.setPreviewTexture(mSoftSkinRenderer.getOutputTexture());
        vc.setPreviewSTMatrix(mIdentityM);

        super.draw(vc);
        // Restore old preview texture and matrix
        vc.setPreviewTexture(pt);
        vc.setPreviewSTMatrix(mTempM);
    }
}
