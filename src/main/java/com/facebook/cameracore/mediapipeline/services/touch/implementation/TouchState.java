/*
 * Int constants for the touch state, visible only within the implementation package; not
 * instantiable.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

/**
 * State of the current touch: waiting for a hit test, sent to native code (FLUSHED), or replayed
 * to the view (DISPATCHING).
 */
final class TouchState {
  static final int IDLE = 0;
  static final int FLUSHED = 1;
  static final int DISPATCHING = 2;

  private TouchState() {
  }
}
