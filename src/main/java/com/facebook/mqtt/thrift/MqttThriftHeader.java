/*
 * Immutable Thrift struct that carries one optional string, traceInfo, as field 1. read decodes
 * fields from a protocol until the stop field, keeping traceInfo only when it arrives with string
 * type 11 and skipping everything else. write emits the field only when it is non-null, then the
 * stop marker. equals compares traceInfo with null treated as a value of its own, and toString
 * renders the struct through StructFormatter.
 */
package com.facebook.mqtt.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public final class MqttThriftHeader implements Serializable, Cloneable {
  private final static TStruct STRUCT_DESC = new TStruct("MqttThriftHeader");
  /**
   * Type 11 is the Thrift string type and 1 is the field id; read checks for the same pair.
   */
  private final static TField TRACE_INFO_FIELD_DESC = new TField("traceInfo", (byte) 11, (short) 1);
  public static boolean DEFAULT_PRETTY_PRINT = true;

  public final String traceInfo;

  /**
   * Constructor for all arguments.
   */
  public MqttThriftHeader(
      String traceInfo) {
    this.traceInfo = traceInfo;
  }

  /**
   * Checks struct equality with other instance.
   */
  @Override
  public final boolean equals(Object that) {
    if (that == null || !(that instanceof MqttThriftHeader)) return false;
    return isEqualTo((MqttThriftHeader) that);
  }

  private boolean isEqualTo(MqttThriftHeader that) {
    if (that == null)
      return false;

    boolean thisPresent_traceInfo = this.traceInfo != null;
    boolean thatPresent_traceInfo = that.traceInfo != null;
    // Unequal when exactly one side is null, or when both are set and differ; two nulls count as
    // equal.
    if ((thisPresent_traceInfo || thatPresent_traceInfo) && (!thisPresent_traceInfo || !thatPresent_traceInfo || !this.traceInfo.equals(that.traceInfo)))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Returns the same value for every instance, which stays consistent with equals.
    return 0;
  }

  public static MqttThriftHeader read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
 
    String tmp_traceInfo = null;
 
    while (true)
    {
      TField field = iprot.readFieldBegin();
      // field type 0 ends the struct
      if (field.type == 0) {
        break;
      }
      switch (field.id)
      {
        case 1:
          if (field.type == 11) {
            tmp_traceInfo = iprot.readString();
          } else { 
            // A field 1 of any other type is skipped instead of failing, which leaves traceInfo
            // null.
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Unknown field ids are skipped, so extra fields from the sender do not stop decoding.
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
    }
    iprot.readStructEnd();
    return new MqttThriftHeader(tmp_traceInfo);
  }

  public final void write(TProtocol oprot) throws TException {
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.traceInfo != null) {
      if (this.traceInfo != null) {
        oprot.writeFieldBegin(TRACE_INFO_FIELD_DESC);
        oprot.writeString(this.traceInfo);
      }
    }
    // The stop field (type 0) is what read's loop waits for before it ends the struct.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
    return;
  }

  @Override
  public final String toString() {
    return describe(DEFAULT_PRETTY_PRINT);
  }

  private String describe(boolean prettyPrint) {
    return toIndentedString(1, prettyPrint);
  }

  public final String toIndentedString(int indentLevel, boolean prettyPrint) {
    // Without pretty printing, indent, newline and space are all empty, giving output such as
    // MqttThriftHeader(traceInfo:...) on one line.
    String indentStr = prettyPrint ? com.facebook.serialization.StructFormatter.indent(indentLevel) : "";
    String newLine = prettyPrint ? "\n" : "";
    String space = prettyPrint ? " " : "";
    StringBuilder sb = new StringBuilder("MqttThriftHeader");
    sb.append(space);
    sb.append("(");
    sb.append(newLine);

    if (this.traceInfo != null) {
      sb.append(indentStr);
      sb.append("traceInfo");
      sb.append(space);
      sb.append(":").append(space);
      if (this.traceInfo == null) {
        sb.append("null");
      } else {
        sb.append(com.facebook.serialization.StructFormatter.format(this.traceInfo, indentLevel + 1, prettyPrint));
      }
    }
    sb.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr));
    sb.append(")");
    return sb.toString();
  }

}
