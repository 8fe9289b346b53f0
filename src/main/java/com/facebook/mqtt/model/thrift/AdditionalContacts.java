package com.facebook.mqtt.model.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable struct with one optional field, field id 1, holding a list of longs. Null means the
 * field is absent.
 */
public class AdditionalContacts implements c_2, Serializable, Cloneable {
  private static final m STRUCT_DESC =
          new m("AdditionalContacts");
  private static final e ADDITIONAL_CONTACTS_FIELD_DESC =
          new e("additional_contacts", (byte)15, (short)1);

  public static boolean prettyPrint = true;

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

  private boolean isEqualTo(AdditionalContacts _that) {
    if (_that == null) return false;
    boolean _this_present_additional_contacts = this.additionalContacts != null;
    boolean _that_present_additional_contacts = _that.additionalContacts != null;
    // Two instances are equal when both lists are absent, or when both are present and equal
    // element by element.
    if (!(_this_present_additional_contacts == false && _that_present_additional_contacts == false))
      if (!(_this_present_additional_contacts == true && _that_present_additional_contacts == true && this.additionalContacts.equals(_that.additionalContacts))) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Always 0, which is consistent with equals but puts every instance in the same hash bucket.
    return 0;
  }

  public static AdditionalContacts read(h iprot) throws f {
    e __field;
    iprot.r();
    List<Long> additionalContacts = null;
    while (true) {
      __field = iprot.f();
      // A field type of 0 marks the end of the struct.
      if (__field.b == 0) {
        break;
      }
      switch (__field.c) {
        // 1: additional_contacts
        case 1:
          // Field 1 is read only when its wire type is 15, a list. Any other type, and any unknown
          // field id, is skipped so that the rest of the stream stays aligned.
          if (__field.b == 15) {
            com.facebook.l.a.f _list_additional_contacts = iprot.h();
            // A negative size is clamped to 0 for the initial capacity. It then makes the loop ask
            // h.t() whether to keep reading, instead of counting elements.
            additionalContacts = new ArrayList<Long>(Math.max(0, _list_additional_contacts.b));
            for (int _i_additional_contacts = 0;
                 _list_additional_contacts.b < 0 ? h.t() : _i_additional_contacts < _list_additional_contacts.b;
                 ++_i_additional_contacts)
            {
              long _elem_additional_contacts = iprot.n();
              additionalContacts.add(_elem_additional_contacts);
            }
          } else {
            k.a(iprot, __field.b);
          }
          break;
        default:
          k.a(iprot, __field.b);
          break;
      }
    }
    iprot.e();
    return new AdditionalContacts(additionalContacts);
  }

  @Override
  public final void a(h oprot) throws com.facebook.l.b.c_2 {
    oprot.a();
    // A null list is left out entirely, so reading it back gives null again, not an empty list.
    if (this.additionalContacts != null) {
      oprot.a(ADDITIONAL_CONTACTS_FIELD_DESC);
      {
        // The list header records element type 10, an i64, and the element count.
        oprot.a(new com.facebook.l.a.f((byte)10, this.additionalContacts.size()));
        for (long _iter_additional_contacts : this.additionalContacts) {
          oprot.a(_iter_additional_contacts);
        }
      }
    }
    oprot.c();
    oprot.b();
  }

  @Override
  public String toString() {
    return toPrettyString(prettyPrint);
  }

  private String toPrettyString(boolean prettyPrint) {
    return a(1, prettyPrint);
  }

  @Override
  public final String a(int _indent, boolean prettyPrint) {
    // With pretty printing off, the indent, newlines and spaces are all empty, so the output is
    // one compact line.
    String _indent1 = prettyPrint ? com.facebook.l.e.a(_indent) : "";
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
      sb.append(com.facebook.l.e.a(this.additionalContacts, _indent + 1, prettyPrint));
    }
    sb.append(_nl + com.facebook.l.e.a(_indent1));
    sb.append(")");
    return sb.toString();
  }
}
