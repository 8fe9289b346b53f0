/*
 * An immutable copy of the four totals with a text form: serialize writes them space separated and
 * parse reads that back, so a saved snapshot round-trips through a file. Only this package can
 * build one from values; empty gives all zeros.
 */
package com.facebook.liblite.network.statistics;

/**
 * Byte totals of {@link NetworkStatistics} at one moment.
 */
public final class NetworkStatisticsSnapshot {

  private final long mqttSent;
  private final long mqttReceived;
  private final long httpSent;
  private final long httpReceived;

  NetworkStatisticsSnapshot(long mqttSent, long mqttReceived, long httpSent, long httpReceived) {
    this.mqttSent = mqttSent;
    this.mqttReceived = mqttReceived;
    this.httpSent = httpSent;
    this.httpReceived = httpReceived;
  }

  public static NetworkStatisticsSnapshot empty() {
    return new NetworkStatisticsSnapshot(0, 0, 0, 0);
  }

  public long getMqttSent() {
    return mqttSent;
  }

  public long getMqttReceived() {
    return mqttReceived;
  }

  public long getHttpSent() {
    return httpSent;
  }

  public long getHttpReceived() {
    return httpReceived;
  }

  /** The four totals, space separated, in the getter order. */
  String serialize() {
    return mqttSent + " " + mqttReceived + " " + httpSent + " " + httpReceived;
  }

  /** Null when text is not a serialized snapshot. */
  static NetworkStatisticsSnapshot parse(String text) {
    // Example: "10 20 30 40\n" trims to four parts and gives mqttSent 10 through httpReceived 40;
    // any other number of parts gives null.
    String[] parts = text.trim().split(" ");
    if (parts.length != 4) {
      return null;
    }
    try {
      return new NetworkStatisticsSnapshot(Long.parseLong(parts[0]), Long.parseLong(parts[1]),
          Long.parseLong(parts[2]), Long.parseLong(parts[3]));
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
