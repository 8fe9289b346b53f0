/*
 * Holds a Thrift struct of two 64-bit values, threadId (id 1) and senderId (id 2), and converts it
 * to and from a TProtocol stream. Instances come from the public constructor or from read. write
 * sends the non-null fields followed by the stop marker that read waits for. equals treats null as
 * a distinct value per field, and toString renders both fields through toIndentedString using the
 * static prettyPrint flag.
 */
package com.facebook.mqtt.model.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public class FlashThreadTypingNotification implements Serializable, Cloneable {
    private static final TStruct structDesc = new TStruct("FlashThreadTypingNotification");
    /**
     * Both descriptors carry type 10, a 64-bit integer, matching the readI64 calls in read.
     */
    private static final TField threadIdField = new TField("threadId", (byte) 10, (short) 1);
    private static final TField senderIdField = new TField("senderId", (byte) 10, (short) 2);
    /**
     * Static and mutable, so one change affects toString for all instances of this class.
     */
    public static boolean prettyPrint = true;
    public final Long senderId;
    public final Long threadId;

    /**
     * Either id may be null; write then leaves that field out.
     */
    public FlashThreadTypingNotification(Long threadId, Long senderId) {
        this.threadId = threadId;
        this.senderId = senderId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FlashThreadTypingNotification)) {
            return false;
        }
        return isEqualTo((FlashThreadTypingNotification) obj);
    }

    /**
     * Equal when threadId and senderId each match, meaning both null or both set and equal. For
     * example, compare threadId 3 with senderId 8 against threadId 3 with senderId null: threadId
     * passes, then senderId has thisHasValue true and otherHasValue false, so the result is false.
     */
    private boolean isEqualTo(FlashThreadTypingNotification flashThreadTypingNotification) {
        boolean result = true;
        if (flashThreadTypingNotification == null) {
            return false;
        }
        boolean thisHasValue;
        boolean otherHasValue;
        if (this.threadId != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadTypingNotification.threadId != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.threadId.equals(flashThreadTypingNotification.threadId))) {
            return false;
        }
        if (this.senderId != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadTypingNotification.senderId != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.senderId.equals(flashThreadTypingNotification.senderId))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers until type 0, the stop marker. Ids 1 and 2 are taken only when their
     * type is 10, and every other id or mismatched type goes to TProtocolUtil.skip so the stream
     * position stays correct. Missing fields remain null, and a repeated id keeps the last value.
     */
    public static FlashThreadTypingNotification read(TProtocol iprot) throws TException {
        Long senderId = null;
        iprot.readStructBegin();
        Long threadId = null;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                return new FlashThreadTypingNotification(threadId, senderId);
            } else if (field.id != (short) 1) {
                short expectedType;
                if (field.id != (short) 2) {
                    TProtocolUtil.skip(iprot, field.type);
                } else {
                    if (field.type != (byte) 10) {
                        // Expected value 0 cannot equal a non-10 field.type, so a senderId with the
                        // wrong type is skipped.
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 10;
                    }
                    if (field.type == expectedType) {
                        senderId = iprot.readI64();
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
     * Writes threadId then senderId, each only when non-null, then writeFieldStop, which gives
     * read its closing type-0 header.
     */
    public final void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        if (this.threadId != null) {
            oprot.writeFieldBegin(threadIdField);
            oprot.writeI64(this.threadId.longValue());
        }
        if (this.senderId != null) {
            oprot.writeFieldBegin(senderIdField);
            oprot.writeI64(this.senderId.longValue());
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
     * Shows threadId then senderId, each as null when absent. prettyPrint false empties the
     * indent, newline and space strings for a compact form, and the values are formatted at level
     * n + 1.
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
        StringBuilder stringBuilder = new StringBuilder("FlashThreadTypingNotification");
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
        stringBuilder.append(indentStr).append("senderId");
        stringBuilder.append(space).append(":").append(space);
        if (this.senderId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.senderId, n + 1, prettyPrint));
        }
        // Finishes with a newline and StructFormatter.unindent of the indent, then the closing
        // parenthesis.
        stringBuilder.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
