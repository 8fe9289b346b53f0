/*
 * Callback a script invokes when it finishes, passing its shape and itself.
 */
package me.zenrator.sdk.v1.shape.animation;

import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;

public interface AnimationScriptListener {
    void onAnimationEnded(BaseRenderShape shape, BaseAnimationScript script);
}
