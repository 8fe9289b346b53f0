/*
 * Per-packet metadata carried by every MqttPacket: message type, retain flag, QoS level, a mutable
 * attempt count and an acknowledged flag.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class MessageContext {
  public final MqttMessageType listener;
  public final boolean retained;
  public final int qos;
  public int attempts;
  /**
   * Changes only from false to true, through markAcknowledged; nothing shown resets it.
   */
  private boolean acknowledged;

  public MessageContext(MqttMessageType listener, boolean retained, int qos, boolean acknowledged,
      int attempts) {
    this.listener = listener;
    this.retained = retained;
    this.qos = qos;
    this.acknowledged = acknowledged;
    this.attempts = attempts;
  }

  /**
   * QoS 0 form of the next constructor; both shorter forms start unretained, unacknowledged and at
   * zero attempts.
   */
  public MessageContext(MqttMessageType listener) {
    this(listener, false /*retained*/, 0 /*qos*/, false /*acknowledged*/, 0 /*attempts*/);
  }

  public MessageContext(MqttMessageType listener, int qos) {
    this(listener, false /*retained*/, qos, false /*acknowledged*/, 0 /*attempts*/);
  }

  public final boolean isAcknowledged() {
    return acknowledged;
  }

  public final void markAcknowledged() {
    acknowledged = true;
  }
}
