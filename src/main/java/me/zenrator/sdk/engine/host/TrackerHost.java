/*
 * Interface with two calls: setRange passes a minimum, maximum, current value, step and enabled
 * flag, and getEffectServiceHost returns an EffectServiceHost.
 */
package me.zenrator.sdk.engine.host;

import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.EffectServiceHost;

/**
 * The face tracker's side of the effect pipeline: it takes the tracking range and gives the host
 * that processes frames.
 */
public interface TrackerHost {
    void setRange(int min, int max, int current, int step, boolean enabled);

    EffectServiceHost getEffectServiceHost();
}
