/*
 * Abstract service whose subclasses return date strings in medium, short, long and full styles,
 * time strings in short and long styles, and the day of week; mHybridData holds the native peer.
 */
package com.facebook.cameracore.mediapipeline.services.date.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;

public abstract class DateService {
  @DoNotStrip
  public abstract String getDateMediumStyle();

  @DoNotStrip
  public abstract String getDateShortStyle();

  @DoNotStrip
  public abstract String getDateLongStyle();

  @DoNotStrip
  public abstract String getDateFullStyle();

  @DoNotStrip
  public abstract String getTimeShortStyle();

  @DoNotStrip
  public abstract String getTimeLongStyle();

  @DoNotStrip
  public abstract String getDayOfWeek();

  @DoNotStrip protected HybridData mHybridData;
}
