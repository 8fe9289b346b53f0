/*
 * Renders geometry loaded through a MeshLoader2, with depth reading and writing both on. The
 * RenderData is loaded the first time setupGl runs and kept after release, so later setups reuse
 * it. Setting isOccluder turns off color writes for the frame, so the mesh only fills the depth
 * buffer.
 */
package me.zenrator.sdk.v1.shape.rendershape;

import android.opengl.GLES20;

import me.zenrator.sdk.v1.gl.render.RenderConfig;
import me.zenrator.sdk.v1.gl.mesh.MeshLoader2;
import me.zenrator.sdk.v1.shape.base.ViewConstants;

public class MeshShape extends BaseRenderShape {
    public boolean isOccluder = false;
    private MeshLoader2 mMeshLoader;


    public MeshShape(RenderConfig config) {
        super(config);
        this.writeToDepthBuffer = true;
        this.readFromDepthBuffer = true;
    }

    public void setMeshLoader(MeshLoader2 meshLoader) {
        this.mMeshLoader = meshLoader;
    }

    @Override
    public void setupGl() {
        if (this.mRenderData == null) {
            // setMeshLoader must be called before the first setupGl, since mRenderData starts null
            // for this shape.
            this.mRenderData = this.mMeshLoader.load(this.mContext, this.mConfig);
        }

        super.setupGl();
    }

    @Override
    public void beginFrame(ViewConstants viewConstants) {
        super.beginFrame(viewConstants);
        if (this.isOccluder) {
            GLES20.glColorMask(false, false, false, false);
        }

    }

    @Override
    public void endFrame(ViewConstants viewConstants) {
        if (this.isOccluder) {
            // Restored before the base endFrame so the color mask is back on before shared state
            // is reset.
            GLES20.glColorMask(true, true, true, false);
        }

        super.endFrame(viewConstants);
    }
}
