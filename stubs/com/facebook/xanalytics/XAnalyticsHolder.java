package com.facebook.xanalytics;

/**
 * A small replacement for the outside analytics library's holder: something that owns an
 * analytics instance.
 */
public interface XAnalyticsHolder {
  XAnalyticsNative getXAnalyticsNative();
}
