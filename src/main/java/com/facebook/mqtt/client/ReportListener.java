/*
 * Declares the callback through which a client reports the traffic size of each packet, split by
 * direction.
 */
package com.facebook.mqtt.client;

/**
 * Told the bytes of each packet sent (isTX) or received, under a name for its topic or type.
 */
public interface ReportListener {

  void onReportData(String name, long bytes, boolean isTX);
}
