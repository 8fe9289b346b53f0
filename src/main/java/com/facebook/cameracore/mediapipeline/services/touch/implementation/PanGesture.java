/*
 * Pan gesture that adds a translation on x and y and always reports type PAN.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class PanGesture extends Gesture {
  @DoNotStrip
  public float translateX;

  @DoNotStrip
  public float translateY;

  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.PAN;
  }
}
