/*
 * Plain data holder that pairs a reaction name with its count.
 */
package com.facebook.cameracore.mediapipeline.services.live.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class Reaction {
  @DoNotStrip
  public String name;

  @DoNotStrip
  public int count;
}
