/*
 * Serializable contract ReliabilityLogger relies on: start time, response-time setter and a
 * finished check.
 */
package com.facebook.flash.analytics;

import java.io.Serializable;

abstract class TransferRecord implements Serializable {

  public abstract long getStartTime();

  public abstract void setResponseTime(long ms);

  public abstract boolean isTerminal();
}
