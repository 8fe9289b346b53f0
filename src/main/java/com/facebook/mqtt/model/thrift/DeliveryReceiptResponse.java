/*
 * Holds a four-field Thrift struct (batchId, isSuccess, isRetryable, errorMessage) and converts it
 * to and from a TProtocol stream. The private constructor is called only from read, which collects
 * fields off the wire and builds one immutable instance. write emits the non-null fields in
 * field-id order and ends with the stop marker that read's loop waits for. equals compares field
 * by field, treating null as a value of its own, and toString renders a labelled form through
 * toIndentedString, whose layout follows the shared static prettyPrint flag.
 */
package com.facebook.mqtt.model.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public class DeliveryReceiptResponse implements Serializable, Cloneable {
    /**
     * Struct and field descriptors used only by write. Each TField gives the name, the Thrift type
     * code and the field id that read matches on: 10 is a 64-bit integer, 2 a boolean and 11 a
     * string.
     */
    private static final TStruct structDesc = new TStruct("DeliveryReceiptResponse");
    private static final TField batchIdField = new TField("batchId", (byte) 10, (short) 1);
    private static final TField isSuccessField = new TField("isSuccess", (byte) 2, (short) 2);
    private static final TField isRetryableField = new TField("isRetryable", (byte) 2, (short) 3);
    private static final TField errorMessageField = new TField("errorMessage", (byte) 11, (short) 4);
    /**
     * Static and mutable, so a change affects toString on every instance of this class; callers of
     * toIndentedString pass their own value instead.
     */
    public static boolean prettyPrint = true;
    /**
     * Any field may be null, meaning it was absent from the decoded stream; write leaves null
     * fields out and toIndentedString prints them as null or omits them.
     */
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

    /**
     * Rejects null and any object that is not an instance of this class before handing off to the
     * per-field comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DeliveryReceiptResponse)) {
            return false;
        }
        return isEqualTo((DeliveryReceiptResponse) obj);
    }

    /**
     * Two instances are equal when, for each of the four fields, both are null or both are
     * non-null and equal. For example, batchId 5 against null gives thisHasValue true and
     * otherHasValue false, so the first test holds and the method returns false without looking at
     * later fields.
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
        // Fails when exactly one side is null, or when both are set but differ; the && order calls
        // equals only when both sides are non-null.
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
        // For the last field, both null means every field matched, so true is returned early;
        // otherwise result turns false unless both messages are present and equal.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.errorMessage.equals(deliveryReceiptResponse.errorMessage))) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the constant 0 for every instance, which keeps hashCode consistent with equals
     * whatever the field values.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers in a loop until a header of type 0, the stop marker, arrives. A known id
     * is read only when its wire type matches the expected code; otherwise the value is passed
     * over with TProtocolUtil.skip, and so are unknown ids. Fields never seen stay null, and a
     * repeated id overwrites the earlier value.
     */
    public static DeliveryReceiptResponse read(TProtocol iprot) throws TException {
        String errorMessage = null;
        iprot.readStructBegin();
        Boolean isRetryable = null;
        Boolean isSuccess = null;
        Long batchId = null;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                // The stop marker is the only exit from the loop, and the instance is built from
                // whatever fields were seen by then.
                return new DeliveryReceiptResponse(batchId, isSuccess, isRetryable, errorMessage);
            } else if (field.id != (short) 1) {
                short expectedType;
                if (field.id != (short) 2) {
                    if (field.id != (short) 3) {
                        if (field.id != (short) 4) {
                            // Ids other than 1 to 4 get expected type 0. A type-0 header has
                            // already returned above, so field.type never equals 0 here and the
                            // value is skipped: id 9 with type 8 gives 8 != 0, so skip.
                            expectedType = (short) 0;
                        } else {
                            expectedType = (short) 11;
                        }
                        if (field.type == expectedType) {
                            errorMessage = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                    } else {
                        if (field.type == (byte) 2) {
                            isRetryable = iprot.readBool();
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                    }
                } else {
                    if (field.type == (byte) 2) {
                        isSuccess = iprot.readBool();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                }
            } else {
                if (field.type == (byte) 10) {
                    batchId = iprot.readI64();
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
            }
        }
    }

    /**
     * Writes fields in id order 1 to 4, each only when its value is non-null, so the reading side
     * sees absent fields as null. The trailing writeFieldStop produces the type-0 header that ends
     * read's loop.
     */
    public final void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        if (this.batchId != null) {
            oprot.writeFieldBegin(batchIdField);
            oprot.writeI64(this.batchId.longValue());
        }
        if (this.isSuccess != null) {
            oprot.writeFieldBegin(isSuccessField);
            oprot.writeBool(this.isSuccess.booleanValue());
        }
        if (!(this.isRetryable == null || this.isRetryable == null)) {
            oprot.writeFieldBegin(isRetryableField);
            oprot.writeBool(this.isRetryable.booleanValue());
        }
        if (!(this.errorMessage == null || this.errorMessage == null)) {
            oprot.writeFieldBegin(errorMessageField);
            oprot.writeString(this.errorMessage);
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        return toString(prettyPrint);
    }

    /**
     * Starts the layout at indent level 1, so nested values are formatted at level 2.
     */
    private String toString(boolean prettyPrint) {
        return toIndentedString(1, prettyPrint);
    }

    /**
     * Builds a labelled text form at indent level n. With prettyPrint false the indent, newline
     * and space strings are empty, giving a compact single-line form. batchId and isSuccess are
     * always printed, showing null when absent, while isRetryable and errorMessage appear only
     * when non-null, each after a comma. StructFormatter.format renders the values at level n + 1.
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
        StringBuilder stringBuilder = new StringBuilder("DeliveryReceiptResponse");
        stringBuilder.append(space).append("(");
        stringBuilder.append(newLine);
        stringBuilder.append(indentStr).append("batchId");
        stringBuilder.append(space).append(":").append(space);
        if (this.batchId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.batchId, n + 1, prettyPrint));
        }
        stringBuilder.append("," + newLine);
        stringBuilder.append(indentStr).append("isSuccess");
        stringBuilder.append(space).append(":").append(space);
        if (this.isSuccess == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.isSuccess, n + 1, prettyPrint));
        }
        if (this.isRetryable != null) {
            stringBuilder.append("," + newLine);
            stringBuilder.append(indentStr).append("isRetryable");
            stringBuilder.append(space).append(":").append(space);
            if (this.isRetryable == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.isRetryable, n + 1, prettyPrint));
            }
        }
        if (this.errorMessage != null) {
            stringBuilder.append("," + newLine);
            stringBuilder.append(indentStr).append("errorMessage");
            stringBuilder.append(space).append(":").append(space);
            if (this.errorMessage == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.errorMessage, n + 1, prettyPrint));
            }
        }
        // Closes with a newline and the result of StructFormatter.unindent on this level's indent,
        // then the parenthesis.
        stringBuilder.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
