package com.facebook.cameracore.mediapipeline.services.live.interfaces;

/**
 * One reaction name with its count.
 */
@com.facebook.a.a.a_2
public class Reaction {
  @com.facebook.a.a.a_2
  public String name;

  @com.facebook.a.a.a_2
  public int count;
}
