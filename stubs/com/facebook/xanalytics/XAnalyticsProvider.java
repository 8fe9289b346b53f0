package com.facebook.xanalytics;

/**
 * A small replacement for the outside analytics library's provider: hands out the analytics
 * instance that native clients (the sync store) log through. Null when there is none.
 */
public interface XAnalyticsProvider {
  Object getAnalytics();
}
