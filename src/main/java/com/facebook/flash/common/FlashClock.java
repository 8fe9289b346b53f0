package com.facebook.flash.common;

import javax.inject.Singleton;

/**
 * The clock bound under its own key for the sync store; it tells the same time as Clock.
 */
@Singleton
public class FlashClock extends Clock {
}
