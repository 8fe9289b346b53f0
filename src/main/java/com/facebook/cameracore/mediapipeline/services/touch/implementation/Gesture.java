package com.facebook.cameracore.mediapipeline.services.touch.implementation;

/**
 * Gesture data read across the native boundary. The id ties a gesture to its hit-test result.
 */
@com.facebook.a.a.a_2
public abstract class Gesture {
  @com.facebook.a.a.a_2
  public long id;

  @com.facebook.a.a.a_2
  public float x;

  @com.facebook.a.a.a_2
  public float y;

  @com.facebook.a.a.a_2
  public Gesture.GestureState gestureState;

  protected abstract Gesture.GestureType getGestureType();

  @com.facebook.a.a.a_2
  public String getGestureTypeName() {
    // Returns the enum constant name, so renaming a constant changes the string seen by callers.
    return this.getGestureType().name();
  }

  @com.facebook.a.a.a_2
  public String getGestureStateName() {
    // Throws a NullPointerException if gestureState was never set.
    return this.gestureState.name();
  }

  @com.facebook.a.a.a_2
  public static enum GestureType {
    TAP,
    PAN,
    PINCH,
    ROTATE;
  }

  @com.facebook.a.a.a_2
  public static enum GestureState {
    BEGAN,
    CHANGED,
    ENDED,
    CANCELLED,
    FAILED;
  }
}
