/*
 * Three quality levels; their ordinals double as the view's XML attribute values.
 */
package com.facebook.optic;

/**
 * Requested quality of pictures or video, which decides the sizes CameraConfigurator picks.
 */
public enum CaptureQuality {
    LOW,
    MEDIUM,
    HIGH
}
