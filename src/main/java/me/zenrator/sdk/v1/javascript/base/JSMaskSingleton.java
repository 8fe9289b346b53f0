/*
 * Process-wide holder of the current effect script and camera square, reached through one shared
 * instance. Every accessor is synchronized on that instance, so a getter sees the latest completed
 * set.
 */
package me.zenrator.sdk.v1.javascript.base;

import me.zenrator.sdk.v1.effect.script.EffectScript;
import me.zenrator.sdk.v1.shape.rendershape.CameraSquare;

public class JSMaskSingleton {
    /**
     * Built eagerly during class initialization, so getInstance needs no lock.
     */
    private static final JSMaskSingleton sInstance = new JSMaskSingleton();
    /**
     * Both fields start null, so getters return null until the matching setter runs.
     */
    private CameraSquare mCameraSquare = null;
    private EffectScript mCurrentMask = null;

    public static JSMaskSingleton getInstance() {
        return sInstance;
    }

    public synchronized void setCurrentMask(EffectScript newMask) {
        this.mCurrentMask = newMask;
    }

    public synchronized void setCameraSquare(CameraSquare cameraSquare) {
        this.mCameraSquare = cameraSquare;
    }

    public synchronized EffectScript getCurrentMask() {
        return this.mCurrentMask;
    }

    public synchronized CameraSquare getCameraSquare() {
        return this.mCameraSquare;
    }
}
