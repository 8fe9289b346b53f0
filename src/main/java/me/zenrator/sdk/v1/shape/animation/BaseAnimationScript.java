/*
 * Base for per-shape animation scripts, holding the target shape, a name and one optional end
 * listener; subclasses supply start and the single-face update.
 */
package me.zenrator.sdk.v1.shape.animation;

import java.util.List;

import me.zenrator.sdk.v1.tracking.face.FaceData;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public abstract class BaseAnimationScript {
    protected BaseRenderShape mShape;

    protected String mShapeName;

    protected AnimationScriptListener mListener;

    public BaseAnimationScript(BaseRenderShape shape, String name) {
        mShape = shape;
        mShapeName = name;
    }

    public void setListener(AnimationScriptListener listener) {
        mListener = listener;
    }

    public abstract void start();

    public abstract void onAnimationUpdate(long delta, FaceData data);

    public String getShapeName() {
        return mShapeName;
    }

    /**
     * Animates with the first face only; null or empty input does nothing. FollowAnimationScript
     * overrides this to pick a face by index.
     */
    public void onAnimationUpdate(long delta, List<FaceData> facesData) {
        if (facesData != null && facesData.size() > 0) {
            onAnimationUpdate(delta, facesData.get(0));
        }
    }
}
