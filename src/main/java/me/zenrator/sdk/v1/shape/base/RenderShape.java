/*
 * Lifecycle of a drawable shape: context, scene setup, per-view drawing, teardown and an enabled
 * flag.
 */
package me.zenrator.sdk.v1.shape.base;

import android.content.Context;

public interface RenderShape {

    void setContext(Context context);
    void initScene(SceneState sceneState);
    void draw(ViewConstants viewConstants);
    void destroyScene();
    void setIsEnabled(boolean isEnabled);
    boolean isEnabled();
}
