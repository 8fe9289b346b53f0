/*
 * Thrift struct holding one optional list of 64-bit numbers as field 1, with reading from and
 * writing to a TProtocol, equality and text output. read walks the incoming fields until the stop
 * marker, keeps field 1 when it arrives as a list and skips everything else, then builds an
 * instance through the private constructor. write emits the field only when the list is non-null,
 * so a null list is written as an absent field and read back as null.
 */
package com.facebook.mqtt.model.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdditionalContacts implements Serializable, Cloneable {
  private static final TStruct STRUCT_DESC =
          new TStruct("AdditionalContacts");
  private static final TField ADDITIONAL_CONTACTS_FIELD_DESC =
          new TField("additional_contacts", (byte)15, (short)1);

  /**
   * Static switch read by toString; changing it changes the output of every instance.
   */
  public static boolean prettyPrint = true;

  /**
   * Null means the field was absent; the constructor stores the given list itself, not a copy.
   */
  public final List<Long> additionalContacts;

  private AdditionalContacts(List<Long> additionalContacts) {
    this.additionalContacts = additionalContacts;
  }

  @Override
  public boolean equals(Object _that) {
    if (_that == null) return false;
    if (!(_that instanceof AdditionalContacts)) return false;
    return isEqualTo((AdditionalContacts) _that);
  }

  /**
   * Equal when both lists are null, or when both are non-null and equal by List.equals; one null
   * and one non-null are unequal.
   */
  private boolean isEqualTo(AdditionalContacts _that) {
    if (_that == null) return false;
    boolean _this_present_additional_contacts = this.additionalContacts != null;
    boolean _that_present_additional_contacts = _that.additionalContacts != null;
    if (!(_this_present_additional_contacts == false && _that_present_additional_contacts == false))
      if (!(_this_present_additional_contacts == true && _that_present_additional_contacts == true && this.additionalContacts.equals(_that.additionalContacts))) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public static AdditionalContacts read(TProtocol iprot) throws TException {
    TField __field;
    iprot.readStructBegin();
    List<Long> additionalContacts = null;
    while (true) {
      __field = iprot.readFieldBegin();
      // Type 0 is Thrift's stop marker, ending the struct.
      if (__field.type == 0) {
        break;
      }
      switch (__field.id) {
        // 1: additional_contacts
        case 1:
          // Type 15 is Thrift's list type; a field 1 of any other type is skipped, leaving the
          // list null.
          if (__field.type == 15) {
            TList _list_additional_contacts = iprot.readListBegin();
            // Math.max keeps the capacity from going negative, and the loop reads nothing when the
            // size is 0 or less.
            additionalContacts = new ArrayList<Long>(Math.max(0, _list_additional_contacts.size));
            for (int _i_additional_contacts = 0;
                 _i_additional_contacts < _list_additional_contacts.size;
                 ++_i_additional_contacts)
            {
              long _elem_additional_contacts = iprot.readI64();
              additionalContacts.add(_elem_additional_contacts);
            }
          } else {
            TProtocolUtil.skip(iprot, __field.type);
          }
          break;
        default:
          // Unknown field ids are consumed and ignored rather than raising an error.
          TProtocolUtil.skip(iprot, __field.type);
          break;
      }
    }
    iprot.readStructEnd();
    // If field 1 appears twice, the later list replaces the earlier one.
    return new AdditionalContacts(additionalContacts);
  }

  public final void write(TProtocol oprot) throws TException {
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.additionalContacts != null) {
      oprot.writeFieldBegin(ADDITIONAL_CONTACTS_FIELD_DESC);
      {
        // Elements are written with type 10, Thrift's i64, matching readI64 in read.
        oprot.writeListBegin(new TList((byte)10, this.additionalContacts.size()));
        for (long _iter_additional_contacts : this.additionalContacts) {
          oprot.writeI64(_iter_additional_contacts);
        }
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    return toPrettyString(prettyPrint);
  }

  private String toPrettyString(boolean prettyPrint) {
    return toIndentedString(1, prettyPrint);
  }

  /**
   * With prettyPrint false, the indent, newline and space strings are all empty, so the output has
   * no line breaks; the list is formatted one indent level deeper than the struct.
   */
  public final String toIndentedString(int _indent, boolean prettyPrint) {
    String _indent1 = prettyPrint ? com.facebook.serialization.StructFormatter.indent(_indent) : "";
    String _nl = prettyPrint ? "\n" : "";
    String _sp = prettyPrint ? " " : "";
    StringBuilder sb = new StringBuilder("AdditionalContacts");
    sb.append(_sp).append("(");
    sb.append(_nl);
    sb.append(_indent1);
    sb.append("additional_contacts");
    sb.append(_sp).append(":").append(_sp);
    if (this.additionalContacts == null) {
      sb.append("null");
    } else {
      sb.append(com.facebook.serialization.StructFormatter.format(this.additionalContacts, _indent + 1, prettyPrint));
    }
    sb.append(_nl + com.facebook.serialization.StructFormatter.unindent(_indent1));
    sb.append(")");
    return sb.toString();
  }
}
