package com.facebook.xanalytics;

import java.util.UUID;

/**
 * A plain stand-in for the outside analytics library's session: the id of the analytics session
 * this instance stands for, made when it is created. It logs and sends nothing.
 */
public class XAnalytics {
  private final String sessionId = UUID.randomUUID().toString();

  public String getSessionId() {
    return sessionId;
  }
}
