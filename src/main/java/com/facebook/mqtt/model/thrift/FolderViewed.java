/*
 * Holds a Thrift struct of a string folder (id 1) and a boolean viewed (id 2) and converts it to
 * and from a TProtocol stream. The private constructor is called only from read, which decodes the
 * fields. write sends whichever fields are non-null plus the stop marker that ends read's loop.
 * equals compares per field with null as a value of its own, and toString prints only the fields
 * that are present, through toIndentedString.
 */
package com.facebook.mqtt.model.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;

public class FolderViewed implements Serializable, Cloneable {
    private static final TStruct structDesc = new TStruct("FolderViewed");
    /**
     * Type 11 is a string and type 2 a boolean, matching readString and readBool in read; only
     * write uses these descriptors.
     */
    private static final TField folderField = new TField("folder", (byte) 11, (short) 1);
    private static final TField viewedField = new TField("viewed", (byte) 2, (short) 2);
    /**
     * Static and mutable; changing it alters toString for every instance of this class.
     */
    public static boolean prettyPrint = true;
    public final String folder;
    public final Boolean viewed;

    private FolderViewed(String folder, Boolean viewed) {
        this.folder = folder;
        this.viewed = viewed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FolderViewed)) {
            return false;
        }
        return isEqualTo((FolderViewed) obj);
    }

    /**
     * Equal when folder and viewed each match, meaning both null or both non-null and equal.
     * folder uses String.equals, so the comparison is case-sensitive.
     */
    private boolean isEqualTo(FolderViewed folderViewed) {
        boolean result = true;
        if (folderViewed == null) {
            return false;
        }
        boolean thisHasValue;
        boolean otherHasValue;
        if (this.folder != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (folderViewed.folder != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if ((thisHasValue || otherHasValue) && !(thisHasValue && otherHasValue && this.folder.equals(folderViewed.folder))) {
            return false;
        }
        if (this.viewed != null) {
            thisHasValue = true;
        } else {
            thisHasValue = false;
        }
        if (folderViewed.viewed != null) {
            otherHasValue = true;
        } else {
            otherHasValue = false;
        }
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.viewed.equals(folderViewed.viewed))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers until the type-0 stop marker. folder is taken only when id 1 has type
     * 11, and viewed only when id 2 has type 2; all other ids and mismatched types are skipped
     * with TProtocolUtil.skip. Fields not seen remain null.
     */
    public static FolderViewed read(TProtocol iprot) throws TException {
        Boolean viewed = null;
        iprot.readStructBegin();
        String folder = null;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                return new FolderViewed(folder, viewed);
            } else if (field.id != (short) 1) {
                short expectedType;
                if (field.id != (short) 2) {
                    TProtocolUtil.skip(iprot, field.type);
                } else {
                    if (field.type != (byte) 2) {
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 2;
                    }
                    if (field.type == expectedType) {
                        viewed = iprot.readBool();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                }
            } else if (field.type == (byte) 11) {
                folder = iprot.readString();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    /**
     * Writes folder then viewed, each only when non-null, and ends with writeFieldStop. An
     * instance with both fields null writes just the struct begin, the stop marker and the struct
     * end.
     */
    public final void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        if (!(this.folder == null || this.folder == null)) {
            oprot.writeFieldBegin(folderField);
            oprot.writeString(this.folder);
        }
        if (!(this.viewed == null || this.viewed == null)) {
            oprot.writeFieldBegin(viewedField);
            oprot.writeBool(this.viewed.booleanValue());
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
     * Both fields print only when non-null. isFirst records whether folder was left out, so the
     * comma before viewed appears only after a printed folder. For example, folder null and viewed
     * true gives just the viewed entry with no leading comma.
     */
    public final String toIndentedString(int n, boolean prettyPrint) {
        String indentStr;
        String newLine;
        String space;
        boolean isFirst;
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
        StringBuilder stringBuilder = new StringBuilder("FolderViewed");
        stringBuilder.append(space).append("(");
        stringBuilder.append(newLine);
        if (this.folder != null) {
            stringBuilder.append(indentStr).append("folder");
            stringBuilder.append(space).append(":").append(space);
            if (this.folder == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.folder, n + 1, prettyPrint));
            }
            isFirst = false;
        } else {
            isFirst = true;
        }
        if (this.viewed != null) {
            if (!isFirst) {
                stringBuilder.append("," + newLine);
            }
            stringBuilder.append(indentStr).append("viewed");
            stringBuilder.append(space).append(":").append(space);
            if (this.viewed == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.serialization.StructFormatter.format(this.viewed, n + 1, prettyPrint));
            }
        }
        // With both fields null the output is the class name and the opening parenthesis, followed
        // directly by this closing part.
        stringBuilder.append(newLine + com.facebook.serialization.StructFormatter.unindent(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
