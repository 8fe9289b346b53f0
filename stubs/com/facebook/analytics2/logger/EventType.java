package com.facebook.analytics2.logger;

/**
 * A small replacement for the outside analytics library's type of a declared event.
 */
public interface EventType extends AnalyticsEvent {
}
