package com.facebook.cameracore.capture2;

import com.facebook.videocodec.effects.core.pipeline.EffectState;
import com.facebook.videocodec.effects.core.pipeline.EffectType;
import com.facebook.videocodec.effects.core.pipeline.EffectsListener;

import java.lang.ref.WeakReference;

/**
 * Holds the coordinator weakly so effect registration does not keep it alive. Callbacks arriving
 * after it has been collected are silently dropped.
 */
final class WeakEffectsListener implements EffectsListener {
    private final WeakReference<CameraCoordinator> ownerRef;

    WeakEffectsListener(CameraCoordinator owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void onEffectAdded(EffectType type, EffectState state) {
        CameraCoordinator owner = this.ownerRef.get();
        if (owner != null) {
            owner.handleEffectAdded(type, state);
        }
    }

    @Override
    public final void onEffectRemoved(EffectType type, EffectState state) {
        CameraCoordinator owner = this.ownerRef.get();
        if (owner != null) {
            owner.handleEffectRemoved(type, state);
        }
    }
}
