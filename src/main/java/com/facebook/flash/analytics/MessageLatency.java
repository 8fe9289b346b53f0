/*
 * Timing record for one message. The request id, message id and start time are fixed; the send
 * start, send end and delivery times stay -1 until set; a connected flag is also kept. It is
 * Java-serializable so MessageLatencyTracker can store whole maps of these records.
 */
package com.facebook.flash.analytics;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class MessageLatency implements Serializable {

  @JsonProperty("rid") public final String requestId;
  @JsonProperty("mid") public final String messageId;
  @JsonProperty("sa") public final long startTime;                  // start
  @JsonProperty("sm") public long sendStartTime = -1;               // send start
  @JsonProperty("sp") public long sendEndTime = -1;                 // send end
  @JsonProperty("dr") public long deliveryTime = -1;                // delivered
  @JsonProperty("cn") public boolean connected = true;

  MessageLatency(String requestId, String messageId, long startTime) {
    this.requestId = requestId;
    this.messageId = messageId;
    this.startTime = startTime;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("id=").append(messageId);
    sb.append(",sa=").append(startTime);
    sb.append(",sm=").append(sendStartTime);
    sb.append(",sp=").append(sendEndTime);
    sb.append(",dr=").append(deliveryTime);
    sb.append(",cn=").append(connected);
    return sb.toString();
  }
}
