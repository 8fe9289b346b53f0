/*
 * Joins names in list order with ", " between them; for example, ["A", "B"] gives "A, B", and an
 * empty list gives "".
 */
package com.facebook.flash.common;

import java.util.List;

/**
 * Names shown together, separated by commas.
 */
public final class DisplayNames {
  private DisplayNames() {
  }

  public static String format(List<String> names) {
    StringBuilder sb = new StringBuilder();
    for (String name : names) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(name);
    }
    return sb.toString();
  }
}
