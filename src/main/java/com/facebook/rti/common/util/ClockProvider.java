/*
 * A single-method interface; each implementation decides which id string it returns.
 */
package com.facebook.rti.common.util;

/**
 * Gives the id of the app a connection belongs to; ConnectionConfig starts its connect hash
 * with it.
 */
public interface ClockProvider {

  String getId();
}
