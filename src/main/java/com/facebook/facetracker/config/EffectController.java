/*
 * Holds a min, max and step range with an enabled flag. It pushes these to the tracker host on
 * each setRange call, and passes them with each frame to the host's effect service while that
 * service is active. Readiness comes from the effect service's face tracker, if it has one.
 */
package com.facebook.facetracker.config;

import com.facebook.cameracore.api.Frame;
import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.EffectServiceHost;
import me.zenrator.sdk.engine.host.TrackerHost;

public final class EffectController {
    private final TrackerHost trackerHost;
    private boolean enabled;
    private int min;
    private int max;
    private int current;
    private int step;

    public EffectController(TrackerHost trackerHost) {
        this.trackerHost = trackerHost;
    }

    public final void setRange(int min, int max, int step, boolean enabled) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.enabled = enabled;
        // Each new range restarts the current value at its lower bound before it is pushed to the
        // host.
        current = min;
        apply();
    }

    private void apply() {
        trackerHost.setRange(min, max, current, step, enabled);
    }

    public final void setEffect(Frame frame) {
        EffectServiceHost host = trackerHost.getEffectServiceHost();
        if (frame != null && host.isActive()) {
            trackerHost.getEffectServiceHost().processFrame(frame, min, max, step, enabled);
        }
    }

    public final boolean isFaceTrackerReady2() {
        // Returns false when the effect service has no face tracker, rather than dereferencing
        // null.
        return trackerHost.getEffectServiceHost().getFaceTracker() != null ?
                trackerHost.getEffectServiceHost().getFaceTracker().isFaceTrackerReady() :
                false;
    }
}
