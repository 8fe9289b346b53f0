/*
 * Holds a two-field Thrift struct, a 64-bit threadId (id 1) and a 32-bit state (id 2), and
 * converts it to and from a TProtocol stream. Instances come from the public constructor or from
 * read. write emits the non-null fields and then a stop marker, which is what ends read's loop.
 * equals treats null as its own value per field, and toString goes through toIndentedString using
 * the class-wide prettyPrint flag.
 */
package com.facebook.mqtt.model.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public class FlashThreadPresenceFromClientThrift implements Serializable, Cloneable {
    private static final TStruct structDesc = new TStruct("FlashThreadPresenceFromClientThrift");
    /**
     * Descriptors used by write: type 10 is a 64-bit integer and type 8 a 32-bit integer, matching
     * the readI64 and readI32 calls in read.
     */
    private static final TField threadIdField = new TField("threadId", (byte) 10, (short) 1);
    private static final TField stateField = new TField("state", (byte) 8, (short) 2);
    /**
     * Static and mutable, so changing it alters toString output for every instance of this class.
     */
    public static boolean prettyPrint = true;
    public final Integer state;
    public final Long threadId;

    /**
     * Either argument may be null; write leaves a null field out.
     */
    public FlashThreadPresenceFromClientThrift(Long threadId, Integer state) {
        this.threadId = threadId;
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FlashThreadPresenceFromClientThrift)) {
            return false;
        }
        return isEqualTo((FlashThreadPresenceFromClientThrift) obj);
    }

    /**
     * Equal when threadId and state each match, meaning both null or both non-null and equal. For
     * example, threadId 7 with state null on both sides passes the first test, and then the
     * both-null check for state returns true.
     */
    private boolean isEqualTo(FlashThreadPresenceFromClientThrift flashThreadPresenceFromClientThrift) {
        boolean result = true;
        if (flashThreadPresenceFromClientThrift == null) {
            return false;
        }
        boolean thisHasValue;
        boolean otherHasValue;
        if (this.threadId != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadPresenceFromClientThrift.threadId != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.threadId.equals(flashThreadPresenceFromClientThrift.threadId))) {
            return false;
        }
        if (this.state != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadPresenceFromClientThrift.state != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.state.equals(flashThreadPresenceFromClientThrift.state))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers until type 0, the stop marker. threadId is taken only when id 1 arrives
     * as type 10, and state only when id 2 arrives as type 8. Any other id or mismatched type goes
     * to TProtocolUtil.skip, so the rest of the stream stays aligned. Absent fields stay null, and
     * a repeated id keeps the last value.
     */
    public static FlashThreadPresenceFromClientThrift read(TProtocol iprot) throws TException {
        Integer state = null;
        iprot.readStructBegin();
        Long threadId = null;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                return new FlashThreadPresenceFromClientThrift(threadId, state);
            } else if (field.id != (short) 1) {
                short expectedType;
                if (field.id != (short) 2) {
                    TProtocolUtil.skip(iprot, field.type);
                } else {
                    if (field.type != (byte) 8) {
                        // A type other than 8 gets expected value 0, which can never equal field.type
                        // here, so the field is skipped.
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 8;
                    }
                    if (field.type == expectedType) {
                        state = Integer.valueOf(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                }
            } else if (field.type == (byte) 10) {
                threadId = iprot.readI64();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    /**
     * Writes threadId then state, each only if non-null, followed by writeFieldStop, the type-0
     * header that read looks for.
     */
    public final void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        if (this.threadId != null) {
            oprot.writeFieldBegin(threadIdField);
            oprot.writeI64(this.threadId.longValue());
        }
        if (this.state != null) {
            oprot.writeFieldBegin(stateField);
            oprot.writeI32(this.state.intValue());
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        return toString(prettyPrint);
    }

    private String toString(boolean prettyPrint) {
        return toIndentedString(1, prettyPrint);
    }

    /**
     * Prints threadId then state, both shown even when null. prettyPrint false empties the indent,
     * newline and space strings for a compact form, and StructFormatter.format renders the values
     * at level n + 1.
     */
    public final String toIndentedString(int n, boolean prettyPrint) {
        String indentStr;
        String newLine;
        String space;
        if (prettyPrint) {
            indentStr = com.facebook.serialization.StructFormatter.indent(n);
        } else {
            indentStr = "";
        }
        if (prettyPrint) {
            newLine = "\n";
        } else {
            newLine = "";
        }
        if (prettyPrint) {
            space = " ";
        } else {
            space = "";
        }
        StringBuilder stringBuilder = new StringBuilder("FlashThreadPresenceFromClientThrift");
        stringBuilder.append(space).append("(");
        stringBuilder.append(newLine);
        stringBuilder.append(indentStr).append("threadId");
        stringBuilder.append(space).append(":").append(space);
        if (this.threadId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.threadId, n + 1, prettyPrint));
        }
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("state");
        stringBuilder.append(space).append(":").append(space);
        if (this.state == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.state, n + 1, prettyPrint));
        }
        // Ends with a newline and StructFormatter.unindent of this level's indent, then the
        // closing parenthesis.
        stringBuilder.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
