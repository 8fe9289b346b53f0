/*
 * Holds a three-field Thrift struct, a 64-bit threadId, a 32-bit state and a list of 64-bit
 * participantIds, and converts it to and from a TProtocol stream. The private constructor is
 * called only from read, which decodes the fields and builds the instance. write emits the
 * non-null fields, the list as a header plus one 64-bit value per element, and then the stop
 * marker that ends read's loop. equals compares fields with null as its own value and uses
 * List.equals for the list, while toString lays out all three fields through toIndentedString.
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

public class FlashThreadPresenceNotifFromServer implements Serializable, Cloneable {
    /**
     * Descriptors used by write; type 10 is a 64-bit integer and 8 a 32-bit integer, matching
     * readI64 and readI32 in read.
     */
    private static final TStruct structDesc = new TStruct("FlashThreadPresenceNotifFromServer");
    private static final TField threadIdField = new TField("threadId", (byte) 10, (short) 1);
    private static final TField stateField = new TField("state", (byte) 8, (short) 2);
    /**
     * Type 15 is a list. The element type is written as 10, a 64-bit integer, to match the readI64()
     * reads.
     */
    private static final TField participantIdsField = new TField("participantIds", (byte) 15, (short) 3);
    /**
     * Static and mutable, and shared by the toString of every instance.
     */
    public static boolean prettyPrint = true;
    /**
     * read stores the ArrayList it builds here by reference. The final field cannot be reassigned,
     * but the list's contents can still change after construction.
     */
    public final List<Long> participantIds;
    public final Integer state;
    public final Long threadId;

    private FlashThreadPresenceNotifFromServer(Long threadId, Integer state, List<Long> participantIds) {
        this.threadId = threadId;
        this.state = state;
        this.participantIds = participantIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FlashThreadPresenceNotifFromServer)) {
            return false;
        }
        return isEqualTo((FlashThreadPresenceNotifFromServer) obj);
    }

    /**
     * Equal when each field matches, meaning both null or both non-null and equal. participantIds
     * uses List.equals, which compares size and elements in order, so [1, 2] and [2, 1] differ.
     */
    private boolean isEqualTo(FlashThreadPresenceNotifFromServer flashThreadPresenceNotifFromServer) {
        boolean result = true;
        if (flashThreadPresenceNotifFromServer == null) {
            return false;
        }
        boolean thisHasValue;
        boolean otherHasValue;
        if (this.threadId != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadPresenceNotifFromServer.threadId != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.threadId.equals(flashThreadPresenceNotifFromServer.threadId))) {
            return false;
        }
        if (this.state != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadPresenceNotifFromServer.state != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.state.equals(flashThreadPresenceNotifFromServer.state))) {
            return false;
        }
        if (this.participantIds != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (flashThreadPresenceNotifFromServer.participantIds != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        // Both lists null ends the comparison with true, since the earlier fields have already
        // matched.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.participantIds.equals(flashThreadPresenceNotifFromServer.participantIds))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers until the type-0 stop marker. Id 1 is read as a 64-bit integer when it
     * has type 10, id 2 as a 32-bit integer when it has type 8, and id 3 as a list when it has
     * type 15. Other ids and types are skipped with TProtocolUtil.skip. Absent fields stay null,
     * and an absent list stays null rather than empty.
     */
    public static FlashThreadPresenceNotifFromServer read(TProtocol iprot) throws TException {
        List<Long> participantIds = null;
        iprot.readStructBegin();
        Integer state = null;
        Long threadId = null;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                return new FlashThreadPresenceNotifFromServer(threadId, state, participantIds);
            } else if (field.id != (short) 1) {
                short expectedType;
                if (field.id != (short) 2) {
                    if (field.id != (short) 3) {
                        TProtocolUtil.skip(iprot, field.type);
                    } else {
                        if (field.type != (byte) 15) {
                            expectedType = (short) 0;
                        } else {
                            expectedType = (short) 15;
                        }
                        if (field.type == expectedType) {
                            // The list header gives the element count. Math.max keeps the initial
                            // capacity at zero or above, since a negative capacity makes the
                            // ArrayList constructor throw IllegalArgumentException. A size of 3
                            // gives capacity 3 and three readI64 calls; a negative size gives
                            // capacity 0 and the loop does not run.
                            TList listHeader = iprot.readListBegin();
                            participantIds = new ArrayList<>(Math.max(0, listHeader.size));
                            // A negative size means the length is not known up front
                            for (int i = 0; i < listHeader.size; i++) {
                                participantIds.add(Long.valueOf(iprot.readI64()));
                            }
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                    }
                } else if (field.type == (byte) 8) {
                    state = Integer.valueOf(iprot.readI32());
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
            } else if (field.type == (byte) 10) {
                threadId = iprot.readI64();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    /**
     * Writes threadId, state and then participantIds, each only when non-null, and finishes with
     * writeFieldStop so that read's loop ends.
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
        if (this.participantIds != null) {
            oprot.writeFieldBegin(participantIdsField);
            // The header records element type 10 and the current size, and one writeI64 follows
            // per element; a null element makes longValue() throw NullPointerException.
            oprot.writeListBegin(new TList((byte) 10, this.participantIds.size()));
            for (Long participantId : this.participantIds) {
                oprot.writeI64(participantId.longValue());
            }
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
     * Prints threadId, state and participantIds in that order, each shown as null when absent, and
     * prettyPrint false empties the indent, newline and space strings. The whole list is passed to
     * StructFormatter.format at level n + 1.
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
        StringBuilder stringBuilder = new StringBuilder("FlashThreadPresenceNotifFromServer");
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
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("participantIds");
        stringBuilder.append(space).append(":").append(space);
        if (this.participantIds == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.participantIds, n + 1, prettyPrint));
        }
        // Closing line: a newline plus StructFormatter.unindent of the current indent, then the
        // parenthesis.
        stringBuilder.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
