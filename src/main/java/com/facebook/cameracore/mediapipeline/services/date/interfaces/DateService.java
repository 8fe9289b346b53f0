package com.facebook.cameracore.mediapipeline.services.date.interfaces;

import com.facebook.a.a.a_2;
import com.facebook.jni.HybridData;

/**
 * Each getter returns the current date or time already formatted in one named style, as a String.
 */
public abstract class DateService {
  @a_2
  public abstract String getDateMediumStyle();

  @a_2
  public abstract String getDateShortStyle();

  @a_2
  public abstract String getDateLongStyle();

  @a_2
  public abstract String getDateFullStyle();

  @a_2
  public abstract String getTimeShortStyle();

  @a_2
  public abstract String getTimeLongStyle();

  @a_2
  public abstract String getDayOfWeek();

  @a_2 protected HybridData mHybridData;
}
