/*
 * Base class for touch gestures that carries an id, a position and a state. Each subclass fixes
 * the gesture type, and both the type and the state are exposed as enum name strings.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public abstract class Gesture {
  @DoNotStrip
  public long id;

  @DoNotStrip
  public float x;

  @DoNotStrip
  public float y;

  @DoNotStrip
  public Gesture.GestureState gestureState;

  protected abstract Gesture.GestureType getGestureType();

  @DoNotStrip
  public String getGestureTypeName() {
    // Returns the enum constant name, for example "TAP" for a TapGesture.
    return this.getGestureType().name();
  }

  @DoNotStrip
  public String getGestureStateName() {
    // Throws NullPointerException if gestureState was never set.
    return this.gestureState.name();
  }

  @DoNotStrip
  public static enum GestureType {
    TAP,
    PAN,
    PINCH,
    ROTATE;
  }

  @DoNotStrip
  public static enum GestureState {
    BEGAN,
    CHANGED,
    ENDED,
    CANCELLED,
    FAILED;
  }
}
