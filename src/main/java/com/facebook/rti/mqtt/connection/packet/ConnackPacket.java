/*
 * Connection acknowledgement packet that keeps a ReturnCode as its variable header and a
 * SessionInfo as its payload, and exposes both through typed getters that cast the base class's
 * stored objects.
 */
package com.facebook.rti.mqtt.connection.packet;

public final class ConnackPacket extends MqttPacket {

  public ConnackPacket(
      MessageContext info,
      ReturnCode returncode,
      SessionInfo sessioninfo) {
    super(info, returncode, sessioninfo);
  }

  @Override
  public final Object getPayload() {
    return getSessionInfo();
  }

  @Override
  public final Object getVariableHeader() {
    return getReturnCode();
  }

  @Override
  public final String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append(super.toString());
    buf.append(" returnCode:");
    // Prints the raw signed byte; for example, code 5 appends " returnCode:5".
    buf.append(Byte.toString(getReturnCode().value));
    return buf.toString();
  }

  public final ReturnCode getReturnCode() {
    return (ReturnCode) super.getVariableHeader();
  }

  public final SessionInfo getSessionInfo() {
    return (SessionInfo) super.getPayload();
  }
}
