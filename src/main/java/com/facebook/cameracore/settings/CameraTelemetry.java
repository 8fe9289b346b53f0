/*
 * Mutable holder with package-private fields and no locking; reset returns every value to null,
 * meaning unset.
 */
package com.facebook.cameracore.settings;

/**
 * Values that change while a camera session runs (zoom, light and flash state), kept apart from
 * the session's fixed settings. All values are nullable and mean unset.
 */
final class CameraTelemetry {
  Integer zoomLevel;
  Boolean lowLight;
  Boolean highIso;
  String flashMode;

  final void reset() {
    zoomLevel = null;
    lowLight = null;
    highIso = null;
    flashMode = null;
  }
}
