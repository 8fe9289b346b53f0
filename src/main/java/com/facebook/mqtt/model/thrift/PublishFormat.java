/*
 * Builds two read-only views over one private map of format numbers to names, so the names and the
 * valid set always agree: VALID_VALUES is the key set of the map, {1, 2}.
 */
package com.facebook.mqtt.model.thrift;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Thrift enum constants for ClientInfo's publishFormat field (wire type i32). The numbers are
 * the ones the connection settings use for publish formats: 1 is "jz" and 2 is "jzo"; 0 means no
 * format and is never sent, so it is not a valid value.
 */
public class PublishFormat {
  /** Name of each known value; ClientInfo prints a known value as "NAME (value)". */
  public static final Map<Integer, String> VALUES_TO_NAMES;
  /** The values ClientInfo accepts when it is read or written. */
  public static final Set<Integer> VALID_VALUES;

  static {
    Map<Integer, String> names = new HashMap<Integer, String>();
    names.put(1, "JZ");
    names.put(2, "JZO");
    VALUES_TO_NAMES = Collections.unmodifiableMap(names);
    // This is a view of the same keys, not a copy; since the map is never changed after this
    // block, the set stays {1, 2}.
    VALID_VALUES = Collections.unmodifiableSet(names.keySet());
  }
}
