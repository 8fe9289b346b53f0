/*
 * Maps small numeric emoji ids and raw code points to Java strings, and builds byte arrays of
 * emoji ids by appending extra values to an existing array.
 */
package com.facebook.flash.app.inbox.emoji;

public final class EmojiUtil {
    /**
     * Only the eleven listed ids give a string; 0, 4, 5, 6, 9, negative ids and ids above 15
     * return null, so callers must check for it.
     */
    public static String getEmoji(byte id) {
        switch (id) {
            case 1:
                return codePointToString(0x1F44B);
            case 2:
                return codePointToString(0x1F60A);
            case 3:
                return codePointToString(0x1F496);
            case 7:
                return codePointToString(0x1F525);
            case 8:
                return codePointToString(0x23F3);
            case 10:
                return codePointToString(0x1F633);
            case 11:
                return codePointToString(0x1F60E);
            case 12:
                return codePointToString(0x1F451);
            case 13:
                return codePointToString(0x1F984);
            case 14:
                return codePointToString(0x1F618);
            case 15:
                return codePointToString(0x1F308);
            default:
                return null;
        }
    }

    // Appends each int of the first array, narrowed to a byte, after the bytes of the second array.
    public static byte[] concatBytes(int [] array, byte [] original_array) {
        // Example: ints {5, 300} after bytes {1, 2} give {1, 2, 5, 44}, because the cast keeps
        // only the low eight bits of 300.
        byte [] new_array = new byte[array.length + original_array.length];
        System.arraycopy(original_array, 0, new_array, 0, original_array.length);
        for (int i = original_array.length; i < original_array.length + array.length; ++i) {
            new_array[i] = (byte) array[i - original_array.length];
        }
        return new_array;
    }

    public static String codePointToString(int codepoint) {
        // A code point above 0xFFFF, such as 0x1F525, becomes a two-char surrogate pair, while
        // 0x23F3 stays a single char.
        return new String(Character.toChars(codepoint));
    }
}
