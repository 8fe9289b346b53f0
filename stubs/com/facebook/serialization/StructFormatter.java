package com.facebook.serialization;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * A small replacement of the outside Thrift runtime's struct formatter, with only what the
 * payload structs' toString/toIndentedString code calls: the indentation of a nesting level, the
 * same indentation one level less (for a struct's closing bracket), and one field value as text.
 */
public class StructFormatter {

  /** One level of indentation. */
  private static final String INDENT_UNIT = "  ";

  /** Most bytes of a byte array that are printed; longer arrays end with " ...". */
  private static final int MAX_PRINTED_BYTES = 128;

  /** The indentation of the given nesting level: one unit per level, empty for 0 or less. */
  public static String indent(int level) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < level; i++) {
      sb.append(INDENT_UNIT);
    }
    return sb.toString();
  }

  /**
   * The given indentation one level less, so a struct's closing bracket lines up with the line
   * that opened it; an indentation shorter than one level (the empty one of the one-line form)
   * gives the empty string.
   */
  public static String unindent(String indent) {
    if (indent == null || indent.length() < INDENT_UNIT.length()) {
      return "";
    }
    return indent.substring(INDENT_UNIT.length());
  }

  /**
   * One field value as text, for a field printed at the given nesting level. Strings, numbers and
   * booleans print as themselves; a byte array as space-separated upper-case hex pairs (at most
   * 128 bytes, then " ..."); a list or set as "[a, b]" with each element formatted in turn; a
   * nested struct through its own toIndentedString(level, pretty), or else its toString.
   */
  public static String format(Object value, int level, boolean pretty) {
    if (value == null) {
      return "null";
    }
    if (value instanceof byte[]) {
      return formatBytes((byte[]) value);
    }
    if (value instanceof Collection) {
      StringBuilder sb = new StringBuilder("[");
      boolean first = true;
      for (Object element : (Collection<?>) value) {
        if (!first) {
          sb.append(", ");
        }
        sb.append(format(element, level, pretty));
        first = false;
      }
      return sb.append("]").toString();
    }
    Method toIndentedString;
    try {
      toIndentedString = value.getClass().getMethod("toIndentedString", int.class, boolean.class);
    } catch (NoSuchMethodException e) {
      return String.valueOf(value);
    }
    try {
      return String.valueOf(toIndentedString.invoke(value, level, pretty));
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException(cause);
    }
  }

  private static String formatBytes(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    int count = Math.min(bytes.length, MAX_PRINTED_BYTES);
    for (int i = 0; i < count; i++) {
      if (i != 0) {
        sb.append(" ");
      }
      sb.append(String.format("%02X", bytes[i] & 0xFF));
    }
    if (bytes.length > MAX_PRINTED_BYTES) {
      sb.append(" ...");
    }
    return sb.toString();
  }
}
