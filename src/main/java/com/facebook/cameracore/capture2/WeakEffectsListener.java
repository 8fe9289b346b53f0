/*
 * Relays effect add and remove notifications to a CameraCoordinator held only weakly, so
 * registering this listener with the effects pipeline does not keep the coordinator reachable.
 * Once the coordinator has been collected, notifications are dropped.
 */
package com.facebook.cameracore.capture2;

import com.facebook.videocodec.effects.core.model.EffectDataListener;
import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.pipeline.EffectsListener;

import java.lang.ref.WeakReference;

final class WeakEffectsListener implements EffectsListener {
    private final WeakReference<CameraCoordinator> ownerRef;

    WeakEffectsListener(CameraCoordinator owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void onEffectAdded(EffectDataType type, EffectDataListener state) {
        CameraCoordinator owner = this.ownerRef.get();
        if (owner != null) {
            // The coordinator takes the arguments in the other order, state first and then type.
            owner.registerEffectListener(state, type);
        }
    }

    @Override
    public final void onEffectRemoved(EffectDataType type, EffectDataListener state) {
        CameraCoordinator owner = this.ownerRef.get();
        if (owner != null) {
            owner.unregisterEffectListener(state, type);
        }
    }
}
