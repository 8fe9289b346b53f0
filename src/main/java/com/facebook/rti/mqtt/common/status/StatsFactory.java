/*
 * Copies the tracker and the counters into a JSONObject and wraps its text in HealthStats. Each
 * value is read separately, so the report is not one atomic snapshot.
 */
package com.facebook.rti.mqtt.common.status;

import com.facebook.rti.mqtt.common.stats.MqttStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds health reports from a client's counts and its current state.
 */
public final class StatsFactory {
  private final StateTracker stateTracker;

  public StatsFactory(StateTracker stateTracker) {
    this.stateTracker = stateTracker;
  }

  public HealthStats create(MqttStats stats) {
    JSONObject json = new JSONObject();
    try {
      json.put("state", stateTracker.getState());
      // Elapsed milliseconds from the monotonic clock, not a wall-clock time.
      json.put("time_in_state_ms", stateTracker.getTimeInState());
      json.put("connect_attempts", stats.connectAttempts.get());
      json.put("connects", stats.connects.get());
      json.put("disconnects", stats.disconnects.get());
      // putOpt skips a null reason, so the key is absent until the first disconnect is recorded.
      json.putOpt("last_disconnect_reason", stats.getLastDisconnectReason());
      json.put("messages_sent", stats.messagesSent.get());
      json.put("messages_received", stats.messagesReceived.get());
      json.put("bytes_sent", stats.bytesSent.get());
      json.put("bytes_received", stats.bytesReceived.get());
    } catch (JSONException e) {
      // Only thrown for non-finite numbers, which these are not.
    }
    return new HealthStats(json.toString());
  }
}
