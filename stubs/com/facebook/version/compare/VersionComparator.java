package com.facebook.version.compare;

/**
 * A small replacement for the outside version comparator: orders dotted version strings such as
 * "1.2.10" by their numbers, part by part ("1.2.10" is above "1.2.9"); a missing part counts as 0,
 * so "1.2" equals "1.2.0". Letters and other signs separate parts like dots do. A null or empty
 * version counts as "0".
 */
public final class VersionComparator {

  public VersionComparator() {}

  /** Negative when first is below second, 0 when they are equal, positive when above. */
  public static int compare(String first, String second) {
    String[] a = parts(first);
    String[] b = parts(second);
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int cmp = compareNumbers(i < a.length ? a[i] : "0", i < b.length ? b[i] : "0");
      if (cmp != 0) {
        return cmp;
      }
    }
    return 0;
  }

  private static String[] parts(String version) {
    String trimmed = version == null ? "" : version.replaceAll("^[^0-9]+|[^0-9]+$", "");
    return trimmed.isEmpty() ? new String[0] : trimmed.split("[^0-9]+");
  }

  /** Compares two runs of digits as numbers of any length. */
  private static int compareNumbers(String x, String y) {
    String a = x.replaceFirst("^0+(?=.)", "");
    String b = y.replaceFirst("^0+(?=.)", "");
    if (a.length() != b.length()) {
      return a.length() < b.length() ? -1 : 1;
    }
    return Integer.signum(a.compareTo(b));
  }
}
