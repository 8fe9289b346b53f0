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
 * Thrift struct the server sends with a thread's presence state and participant ids. Every field
 * is optional.
 */
public class FlashThreadPresenceNotifFromServer implements c_2, Serializable, Cloneable {
    private static final m structDesc = new m("FlashThreadPresenceNotifFromServer");
    private static final e threadIdField = new e("threadId", (byte) 10, (short) 1);
    private static final e stateField = new e("state", (byte) 8, (short) 2);
    /**
     * Type 15 is a list. The element type is written as 10, a 64-bit integer, to match the n()
     * reads.
     */
    private static final e participantIdsField = new e("participantIds", (byte) 15, (short) 3);
    public static boolean prettyPrint = true;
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
     * The participant lists are compared with List.equals, so element order and duplicates both
     * matter.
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
     * Reads fields until the stop marker. The list is rebuilt from its header, and a repeated list
     * field replaces the earlier one.
     */
    public static FlashThreadPresenceNotifFromServer read(h iprot) throws f {
        List<Long> participantIds = null;
        iprot.r();
        Integer state = null;
        Long threadId = null;
        while (true) {
            e field = iprot.f();
            if (field.b == (byte) 0) {
                iprot.e();
                return new FlashThreadPresenceNotifFromServer(threadId, state, participantIds);
            } else if (field.c != (short) 1) {
                short expectedType;
                if (field.c != (short) 2) {
                    if (field.c != (short) 3) {
                        k.a(iprot, field.b);
                    } else {
                        if (field.b != (byte) 15) {
                            expectedType = (short) 0;
                        } else {
                            expectedType = (short) 15;
                        }
                        if (field.b == expectedType) {
                            com.facebook.l.a.f listHeader = iprot.h();
                            // Clamped to 0 because a negative header size is not a valid ArrayList
                            // capacity. A header of 3 preallocates 3 slots.
                            participantIds = new ArrayList<>(Math.max(0, listHeader.b));
                            // A negative size means the length is not known up front
                            for (int i = 0; listHeader.b < 0 ? h.t() : i < listHeader.b; i++) {
                                // Each element is read as a 64-bit integer whatever element type
                                // the header declares.
                                participantIds.add(Long.valueOf(iprot.n()));
                            }
                        } else {
                            k.a(iprot, field.b);
                        }
                    }
                } else if (field.b == (byte) 8) {
                    state = Integer.valueOf(iprot.m());
                } else {
                    k.a(iprot, field.b);
                }
            } else if (field.b == (byte) 10) {
                threadId = iprot.n();
            } else {
                k.a(iprot, field.b);
            }
        }
    }

    @Override
    public final void a(h oprot) throws com.facebook.l.b.c_2 {
        oprot.a();
        if (this.threadId != null) {
            oprot.a(threadIdField);
            oprot.a(this.threadId.longValue());
        }
        if (this.state != null) {
            oprot.a(stateField);
            oprot.a(this.state.intValue());
        }
        if (this.participantIds != null) {
            oprot.a(participantIdsField);
            oprot.a(new com.facebook.l.a.f((byte) 10, this.participantIds.size()));
            for (Long participantId : this.participantIds) {
                // A null element would throw here while unboxing, midway through the write.
                oprot.a(participantId.longValue());
            }
        }
        oprot.c();
        oprot.b();
    }

    @Override
    public String toString() {
        return toString(prettyPrint);
    }

    private String toString(boolean prettyPrint) {
        return a(1, prettyPrint);
    }

    @Override
    public final String a(int n, boolean prettyPrint) {
        String indentStr;
        String newLine;
        String space;
        if (prettyPrint) {
            indentStr = com.facebook.l.e.a(n);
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
            stringBuilder.append(com.facebook.l.e.a(this.threadId, n + 1, prettyPrint));
        }
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("state");
        stringBuilder.append(space).append(":").append(space);
        if (this.state == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.l.e.a(this.state, n + 1, prettyPrint));
        }
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("participantIds");
        stringBuilder.append(space).append(":").append(space);
        if (this.participantIds == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.l.e.a(this.participantIds, n + 1, prettyPrint));
        }
        stringBuilder.append(newLine + com.facebook.l.e.a(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
