package com.facebook.cameracore.mediapipeline.services.touch.implementation;

@com.facebook.a.a.a_2
public class TapGesture extends Gesture {
  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.TAP;
  }
}
