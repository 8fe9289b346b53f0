/*
 * Base for motion sources with start and stop, holding the fbjni HybridData peer that subclasses
 * create.
 */
package com.facebook.cameracore.mediapipeline.dataproviders.motion.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class MotionDataProvider {
    @DoNotStrip
    protected HybridData mHybridData;

    public abstract void start();

    public abstract void stop();
}
