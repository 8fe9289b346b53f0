/*
 * Two fitting modes; which one applies is read from each VideoInput.
 */
package com.facebook.cameracore.mediapipeline.render;

/**
 * How an input is fitted to an output of another shape: CROP fills the output and cuts the
 * overflow, FIT shows the whole input with bars.
 */
public enum ScaleType {
    CROP,
    FIT
}
