package com.facebook.cameracore.mediapipeline.services.touch.implementation;

@com.facebook.a.a.a_2
public class PanGesture extends Gesture {
  @com.facebook.a.a.a_2
  public float translateX;

  @com.facebook.a.a.a_2
  public float translateY;

  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.PAN;
  }
}
