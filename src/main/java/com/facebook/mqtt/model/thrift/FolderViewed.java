package com.facebook.mqtt.model.thrift;

import com.facebook.l.a.e;
import com.facebook.l.a.h;
import com.facebook.l.a.k;
import com.facebook.l.a.m;
import com.facebook.l.c_2;
import com.facebook.l.f;

import java.io.Serializable;

/**
 * Thrift struct pairing a folder name with whether it was viewed. Both fields are optional.
 */
public class FolderViewed implements c_2, Serializable, Cloneable {
    private static final m structDesc = new m("FolderViewed");
    private static final e folderField = new e("folder", (byte) 11, (short) 1);
    private static final e viewedField = new e("viewed", (byte) 2, (short) 2);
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
     * Null-aware comparison: folder uses String.equals and viewed uses Boolean.equals.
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
        // When both viewed values are null the folders have already matched, so the structs are
        // equal.
        if (!(thisHasValue || otherHasValue)) {
            return true;
        }
        if (!(thisHasValue && otherHasValue && this.viewed.equals(folderViewed.viewed))) {
            result = false;
        }
        return result;
    }

    /**
     * Every instance returns the same hash, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Field 1 is the folder string (type 11) and field 2 is the viewed flag (type 2). Other ids
     * and mismatched types are skipped up to the stop marker.
     */
    public static FolderViewed read(h iprot) throws f {
        Boolean viewed = null;
        iprot.r();
        String folder = null;
        while (true) {
            e field = iprot.f();
            if (field.b == (byte) 0) {
                iprot.e();
                return new FolderViewed(folder, viewed);
            } else if (field.c != (short) 1) {
                short expectedType;
                if (field.c != (short) 2) {
                    k.a(iprot, field.b);
                } else {
                    if (field.b != (byte) 2) {
                        expectedType = (short) 0;
                    } else {
                        expectedType = (short) 2;
                    }
                    if (field.b == expectedType) {
                        viewed = iprot.j();
                    } else {
                        k.a(iprot, field.b);
                    }
                }
            } else if (field.b == (byte) 11) {
                folder = iprot.p();
            } else {
                k.a(iprot, field.b);
            }
        }
    }

    @Override
    public final void a(h oprot) throws f {
        oprot.a();
        if (!(this.folder == null || this.folder == null)) {
            oprot.a(folderField);
            oprot.a(this.folder);
        }
        if (!(this.viewed == null || this.viewed == null)) {
            oprot.a(viewedField);
            oprot.a(this.viewed.booleanValue());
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
        // isFirst tracks whether anything has been printed yet, so that no leading comma appears
        // when folder is absent.
        boolean isFirst;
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
        StringBuilder stringBuilder = new StringBuilder("FolderViewed");
        stringBuilder.append(space).append("(");
        stringBuilder.append(newLine);
        // Unlike the other structs, here each field is printed only when set, so a fully empty
        // struct renders as "FolderViewed ()" with line breaks when prettyPrint is on.
        if (this.folder != null) {
            stringBuilder.append(indentStr).append("folder");
            stringBuilder.append(space).append(":").append(space);
            if (this.folder == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(com.facebook.l.e.a(this.folder, n + 1, prettyPrint));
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
                stringBuilder.append(com.facebook.l.e.a(this.viewed, n + 1, prettyPrint));
            }
        }
        stringBuilder.append(newLine + com.facebook.l.e.a(indentStr)).append(")");
        return stringBuilder.toString();
    }
}
