package com.facebook.soloader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A plain stand-in for the outside native-library loader. Native code is not loaded here: a
 * library name is only recorded as requested, so the Java code that asks for it can run.
 */
public class SoLoader {

  private static final Set<String> requested = Collections.synchronizedSet(new HashSet<String>());

  /** Returns true the first time a name is requested. */
  public static boolean loadLibrary(String shortName) {
    // Never throws here, where SoLoader throws UnsatisfiedLinkError for a library it cannot find.
    return requested.add(shortName);
  }
}
