/*
 * Tap gesture with no fields beyond the base; its type is always TAP.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class TapGesture extends Gesture {
  @Override
  protected final Gesture.GestureType getGestureType() {
    return Gesture.GestureType.TAP;
  }
}
