package com.facebook.cameracore.mediapipeline.services.touch.implementation;

@com.facebook.a.a.a_2
public class PinchGesture extends Gesture {
  @com.facebook.a.a.a_2
  public float scale;

  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.PINCH;
  }
}
