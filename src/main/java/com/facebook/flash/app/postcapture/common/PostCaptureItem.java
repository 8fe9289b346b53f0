/*
 * Describes an item placed over a capture: its type, animated removal, hit testing within a
 * bounding box, and the analytics it logs.
 */
package com.facebook.flash.app.postcapture.common;

import android.graphics.RectF;
import android.view.ViewGroup;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.google.common.collect.ImmutableMap;

public interface PostCaptureItem {
  int getType();

  void removeAnimated(ViewGroup container);

  boolean containsPoint(RectF boundingBox, float x, float y);

  AnalyticsEvent getTrashEvent();

  ImmutableMap.Builder<String, String> getLoggingParams();
}
