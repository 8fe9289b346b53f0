package com.facebook.mqtt.model.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;

/**
 * Thrift struct for a delivery receipt reply. All four fields are optional and null means the
 * field was absent on the wire.
 */
public class DeliveryReceiptResponse implements c_2, Serializable, Cloneable {
    private static final m structDesc = new m("DeliveryReceiptResponse");
    /**
     * Each descriptor pairs a field name with its Thrift type code and field id; read dispatches
     * on the same ids, so the two must change together.
     */
    private static final e batchIdField = new e("batchId", (byte) 10, (short) 1);
    private static final e isSuccessField = new e("isSuccess", (byte) 2, (short) 2);
    private static final e isRetryableField = new e("isRetryable", (byte) 2, (short) 3);
    private static final e errorMessageField = new e("errorMessage", (byte) 11, (short) 4);
    /**
     * Shared by every instance: changing it switches the toString format for the whole class at
     * once.
     */
    public static boolean prettyPrint = true;
    public final String errorMessage;
    public final Boolean isRetryable;
    public final Boolean isSuccess;
    public final Long batchId;

    private DeliveryReceiptResponse(Long batchId, Boolean isSuccess, Boolean isRetryable, String errorMessage) {
        this.batchId = batchId;
        this.isSuccess = isSuccess;
        this.isRetryable = isRetryable;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DeliveryReceiptResponse)) {
            return false;
        }
        return isEqualTo((DeliveryReceiptResponse) obj);
    }

    /**
     * Two fields match when both are null or both are non-null and equal. Fields are compared in
     * declaration order and the first mismatch returns false.
     */
    private boolean isEqualTo(DeliveryReceiptResponse deliveryReceiptResponse) {
        boolean result = true;
        if (deliveryReceiptResponse == null) {
            return false;
        }
        boolean thisHasValue;
        boolean otherHasValue;
        if (this.batchId != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (deliveryReceiptResponse.batchId != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        // A null on one side and a value on the other counts as unequal, so an absent field never
        // equals a present one.
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.batchId.equals(deliveryReceiptResponse.batchId))) {
            return false;
        }
        if (this.isSuccess != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (deliveryReceiptResponse.isSuccess != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.isSuccess.equals(deliveryReceiptResponse.isSuccess))) {
            return false;
        }
        if (this.isRetryable != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (deliveryReceiptResponse.isRetryable != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.isRetryable.equals(deliveryReceiptResponse.isRetryable))) {
            return false;
        }
        if (this.errorMessage != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (deliveryReceiptResponse.errorMessage != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        // When both error messages are null the earlier fields have already matched, so the
        // structs are equal.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.errorMessage.equals(deliveryReceiptResponse.errorMessage))) {
            result = false;
        }
        return result;
    }

    /**
     * A constant hash keeps equal objects hashing alike, but every instance lands in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads fields until the stop marker (type 0) and keeps the last value seen for a repeated id.
     * Fields never sent stay null.
     */
    public static DeliveryReceiptResponse read(h iprot) throws f {
        String errorMessage = null;
        iprot.r();
        Boolean isRetryable = null;
        Boolean isSuccess = null;
        Long batchId = null;
        while (true) {
            e field = iprot.f();
            // The stop marker closes the struct. The object is built only here, so a stream that
            // ends early throws instead of returning a partial result.
            if (field.b == (byte) 0) {
                iprot.e();
                return new DeliveryReceiptResponse(batchId, isSuccess, isRetryable, errorMessage);
            } else if (field.c != (short) 1) {
                short expectedType;
                if (field.c != (short) 2) {
                    if (field.c != (short) 3) {
                        if (field.c != (short) 4) {
                            // An unknown id gets expected type 0. No real field carries that type,
                            // so the field is skipped rather than read as a string.
                            expectedType = (short) 0;
                        } else {
                            expectedType = (short) 11;
                        }
                        if (field.b == expectedType) {
                            errorMessage = iprot.p();
                        } else {
                            // A known id with an unexpected wire type is skipped, not failed, so a
                            // peer that changes a field's type does not break decoding.
                            k.a(iprot, field.b);
                        }
                    } else {
                        if (field.b == (byte) 2) {
                            isRetryable = iprot.j();
                        } else {
                            k.a(iprot, field.b);
                        }
                    }
                } else {
                    if (field.b == (byte) 2) {
                        isSuccess = iprot.j();
                    } else {
                        k.a(iprot, field.b);
                    }
                }
            } else {
                if (field.b == (byte) 10) {
                    batchId = iprot.n();
                } else {
                    k.a(iprot, field.b);
                }
            }
        }
    }

    @Override
    public final void a(h oprot) throws f {
        oprot.a();
        if (this.batchId != null) {
            oprot.a(batchIdField);
            oprot.a(this.batchId.longValue());
        }
        if (this.isSuccess != null) {
            oprot.a(isSuccessField);
            oprot.a(this.isSuccess.booleanValue());
        }
        if (!(this.isRetryable == null || this.isRetryable == null)) {
            oprot.a(isRetryableField);
            oprot.a(this.isRetryable.booleanValue());
        }
        if (!(this.errorMessage == null || this.errorMessage == null)) {
            oprot.a(errorMessageField);
            oprot.a(this.errorMessage);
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
        StringBuilder stringBuilder = new StringBuilder("DeliveryReceiptResponse");
        stringBuilder.append(space).append("(");
        stringBuilder.append(newLine);
        stringBuilder.append(indentStr).append("batchId");
        stringBuilder.append(space).append(":").append(space);
        if (this.batchId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.l.e.a(this.batchId, n + 1, prettyPrint));
        }
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("isSuccess");
        stringBuilder.append(space).append(":").append(space);
        if (this.isSuccess == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.l.e.a(this.isSuccess, n + 1, prettyPrint));
        }
        // isRetryable and errorMessage are printed only when set. batchId and isSuccess are always
        // printed, as "null" when absent.
        if (this.isRetryable != null) {
            stringBuilder.append("," + newLine);
            stringBuilder.append(indentStr).append("isRetryable");
            stringBuilder.append(space).append(":").append(space);
            if (this.isRetryable == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.l.e.a(this.isRetryable, n + 1, prettyPrint));
            }
        }
        if (this.errorMessage != null) {
            stringBuilder.append("," + newLine);
            stringBuilder.append(indentStr).append("errorMessage");
            stringBuilder.append(space).append(":").append(space);
            if (this.errorMessage == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.l.e.a(this.errorMessage, n + 1, prettyPrint));
            }
        }
        // Closes the parenthesis on its own line at the indent level derived from indentStr.
        stringBuilder.append(newLine + com.facebook.l.e.a(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
