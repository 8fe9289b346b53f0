package com.facebook.mqtt.model.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;

/**
 * Thrift struct for a typing notification, naming the thread and the sender. Both fields are
 * optional.
 */
public class FlashThreadTypingNotification implements c_2, Serializable, Cloneable {
    private static final m structDesc = new m("FlashThreadTypingNotification");
    private static final e threadIdField = new e("threadId", (byte) 10, (short) 1);
    /**
     * senderId shares type 10 with threadId, so only the field id tells them apart on the wire.
     */
    private static final e senderIdField = new e("senderId", (byte) 10, (short) 2);
    public static boolean prettyPrint = true;
    public final Long senderId;
    public final Long threadId;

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
     * Null-aware comparison: two nulls match, a null against a value does not, and values use
     * Long.equals.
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
        // When both senderIds are null the threadIds have already matched, so the structs are
        // equal.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.senderId.equals(flashThreadTypingNotification.senderId))) {
            result = false;
        }
        return result;
    }

    /**
     * Every instance returns the same hash, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Field 1 is threadId and field 2 is senderId, both 64-bit integers. Anything else up to the
     * stop marker is skipped.
     */
    public static FlashThreadTypingNotification read(h iprot) throws f {
        Long senderId = null;
        iprot.r();
        Long threadId = null;
        while (true) {
            e field = iprot.f();
            if (field.b == (byte) 0) {
                iprot.e();
                return new FlashThreadTypingNotification(threadId, senderId);
            } else if (field.c != (short) 1) {
                short expectedType;
                if (field.c != (short) 2) {
                    k.a(iprot, field.b);
                } else {
                    if (field.b != (byte) 10) {
                        // Expected value 0 cannot equal a non-10 field.b, so a senderId with the
                        // wrong type is skipped.
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 10;
                    }
                    if (field.b == expectedType) {
                        senderId = iprot.n();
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
        if (this.senderId != null) {
            oprot.a(senderIdField);
            oprot.a(this.senderId.longValue());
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
        StringBuilder stringBuilder = new StringBuilder("FlashThreadTypingNotification");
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
        stringBuilder.append(indentStr).append("senderId");
        stringBuilder.append(space).append(":").append(space);
        if (this.senderId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.l.e.a(this.senderId, n + 1, prettyPrint));
        }
        stringBuilder.append(newLine + com.facebook.l.e.a(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
