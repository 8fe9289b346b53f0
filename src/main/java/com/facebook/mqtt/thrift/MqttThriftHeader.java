package com.facebook.mqtt.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;

public final class MqttThriftHeader implements c_2, Serializable, Cloneable {
  /**
   * Field id 1 with wire type 11 is traceInfo; read() and the writer depend on these same numbers.
   */
  private final static m STRUCT_DESC = new m("MqttThriftHeader");
  private final static e TRACE_INFO_FIELD_DESC = new e("traceInfo", (byte) 11, (short) 1);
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
    // The instanceof check also rejects null; the explicit null test is redundant but harmless.
    if (that == null || !(that instanceof MqttThriftHeader)) return false;
    return isEqualTo((MqttThriftHeader) that);
  }

  private boolean isEqualTo(MqttThriftHeader that) {
    if (that == null)
      return false;

    boolean thisPresent_traceInfo = this.traceInfo != null;
    boolean thatPresent_traceInfo = that.traceInfo != null;
    // Two nulls are equal. Exactly one null, or two strings that differ, makes the headers
    // unequal.
    if ((thisPresent_traceInfo || thatPresent_traceInfo) && (!thisPresent_traceInfo || !thatPresent_traceInfo || !this.traceInfo.equals(that.traceInfo)))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // A constant hash stays consistent with equals for every value, at the cost of putting all
    // instances in one hash bucket.
    return 0;
  }

  public static MqttThriftHeader read(h iprot) throws f {
    // Fields are read until the stop marker. An unknown id, or id 1 with the wrong type, is
    // skipped, so newer or older senders still parse.
    iprot.r();
 
    String tmp_traceInfo = null;
 
    while (true)
    {
      e field = iprot.f();
      // field type 0 ends the struct
      if (field.b == 0) {
        break;
      }
      switch (field.c)
      {
        case 1:
          if (field.b == 11) {
            tmp_traceInfo = iprot.p();
          } else { 
            k.a(iprot, field.b);
          }
          break;
        default:
          k.a(iprot, field.b);
          break;
      }
    }
    iprot.e();
    // A header without field 1 parses with a null traceInfo.
    return new MqttThriftHeader(tmp_traceInfo);
  }

  @Override
  public final void a(h oprot) throws f {
    oprot.a();
    // A null traceInfo is left out of the output entirely, so read() gives it back as null.
    if (this.traceInfo != null) {
      if (this.traceInfo != null) {
        oprot.a(TRACE_INFO_FIELD_DESC);
        oprot.a(this.traceInfo);
      }
    }
    oprot.c();
    oprot.b();
    return;
  }

  @Override
  public final String toString() {
    return describe(DEFAULT_PRETTY_PRINT);
  }

  private String describe(boolean prettyPrint) {
    return a(1, prettyPrint);
  }

  @Override
  public final String a(int indentLevel, boolean prettyPrint) {
    String indentStr = prettyPrint ? com.facebook.l.e.a(indentLevel) : "";
    String newLine = prettyPrint ? "\n" : "";
    String space = prettyPrint ? " " : "";
    StringBuilder sb = new StringBuilder("MqttThriftHeader");
    sb.append(space);
    sb.append("(");
    sb.append(newLine);

    // A null field is omitted, so the inner null branch is never reached.
    if (this.traceInfo != null) {
      sb.append(indentStr);
      sb.append("traceInfo");
      sb.append(space);
      sb.append(":").append(space);
      if (this.traceInfo == null) {
        sb.append("null");
      } else {
        sb.append(com.facebook.l.e.a(this.traceInfo, indentLevel + 1, prettyPrint));
      }
    }
    sb.append(newLine + com.facebook.l.e.a(indentStr));
    sb.append(")");
    return sb.toString();
  }

}
