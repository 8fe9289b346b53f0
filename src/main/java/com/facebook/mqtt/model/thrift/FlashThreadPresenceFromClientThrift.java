package com.facebook.mqtt.model.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;

/**
 * Thrift struct the client sends with its presence state for a thread. Both fields are optional
 * and null means absent.
 */
public class FlashThreadPresenceFromClientThrift implements c_2, Serializable, Cloneable {
    private static final m structDesc = new m("FlashThreadPresenceFromClientThrift");
    private static final e threadIdField = new e("threadId", (byte) 10, (short) 1);
    /**
     * Type code 8 matches the 32-bit int read and write used for state. The id 2 must match the
     * case in read.
     */
    private static final e stateField = new e("state", (byte) 8, (short) 2);
    public static boolean prettyPrint = true;
    public final Integer state;
    public final Long threadId;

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
     * Null-aware field comparison. Two nulls match, and a null against a value does not.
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
        // When both states are null the threadIds have already matched, so the structs are equal.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.state.equals(flashThreadPresenceFromClientThrift.state))) {
            result = false;
        }
        return result;
    }

    /**
     * Every instance returns the same hash. This stays consistent with equals but gives no spread
     * in hash tables.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Loops over fields until the stop marker. Ids other than 1 and 2, and known ids with the
     * wrong wire type, are skipped.
     */
    public static FlashThreadPresenceFromClientThrift read(h iprot) throws f {
        Integer state = null;
        iprot.r();
        Long threadId = null;
        while (true) {
            e field = iprot.f();
            if (field.b == (byte) 0) {
                iprot.e();
                return new FlashThreadPresenceFromClientThrift(threadId, state);
            } else if (field.c != (short) 1) {
                short expectedType;
                if (field.c != (short) 2) {
                    k.a(iprot, field.b);
                } else {
                    if (field.b != (byte) 8) {
                        // A type other than 8 gets expected value 0, which can never equal field.b
                        // here, so the field is skipped.
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 8;
                    }
                    if (field.b == expectedType) {
                        state = Integer.valueOf(iprot.m());
                    } else {
                        k.a(iprot, field.b);
                    }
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
        StringBuilder stringBuilder = new StringBuilder("FlashThreadPresenceFromClientThrift");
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
        stringBuilder.append(newLine + com.facebook.l.e.a(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
