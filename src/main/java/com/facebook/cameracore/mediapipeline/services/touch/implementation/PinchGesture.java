/*
 * Pinch gesture that adds a scale value; its type is always PINCH.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class PinchGesture extends Gesture {
  @DoNotStrip
  public float scale;

  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.PINCH;
  }
}
