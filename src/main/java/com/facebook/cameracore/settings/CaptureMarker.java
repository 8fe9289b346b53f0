package com.facebook.cameracore.settings;

/**
 * Marker type with no members.
 */
public interface CaptureMarker {}
