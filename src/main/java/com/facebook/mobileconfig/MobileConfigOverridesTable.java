/*
 * Parses an overrides text file line by line into two maps keyed by parameter id, one for booleans
 * and one for longs, and answers lookups from them. A line that does not parse is skipped rather
 * than failing the load, so one bad line loses only itself.
 */
package com.facebook.mobileconfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Values that win over the stored config, by parameter id. Stored as a text file, one override
 * a line: "b <paramId> <true|false>" or "i <paramId> <number>"; other lines are skipped.
 */
public class MobileConfigOverridesTable {

  private final Map<Long, Boolean> boolOverrides = new HashMap<>();
  private final Map<Long, Long> intOverrides = new HashMap<>();

  /** Reads the table from file; a missing file gives an empty table. */
  public static MobileConfigOverridesTable load(File file) {
    MobileConfigOverridesTable table = new MobileConfigOverridesTable();
    if (!file.exists()) {
      return table;
    }
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // Trimming first means leading spaces do not add an empty first part to the split below.
        table.parseLine(line.trim());
      }
    } catch (IOException e) {
      // What was read before the failure stays in the table.
    }
    return table;
  }

  void parseLine(String line) {
    // An empty line splits into one part and a line with extra words into more than three; both
    // are skipped by the length check.
    String[] parts = line.split("\\s+");
    if (parts.length != 3) {
      return;
    }
    try {
      // The id is parsed before the type letter is checked, so a line with an unknown letter but a
      // numeric id parses and is then ignored; a later line for the same id replaces the earlier
      // value.
      long param = Long.parseLong(parts[1]);
      if ("b".equals(parts[0])) {
        // Boolean.parseBoolean gives true only for "true" in any case, so "b 5 yes" stores false
        // for id 5 rather than being skipped.
        boolOverrides.put(param, Boolean.parseBoolean(parts[2]));
      } else if ("i".equals(parts[0])) {
        // "i 7 abc" throws here and is skipped, while "i 7 -3" stores -3 for id 7.
        intOverrides.put(param, Long.parseLong(parts[2]));
      }
    } catch (NumberFormatException e) {
      // Not an override line.
    }
  }

  public boolean hasBoolOverrideForParam(long param) {
    return boolOverrides.containsKey(param);
  }

  /**
   * Absent ids give false, the same as a stored false, so callers need hasBoolOverrideForParam to
   * tell the two apart.
   */
  public boolean boolOverrideForParam(long param) {
    Boolean value = boolOverrides.get(param);
    return value != null && value;
  }

  public boolean hasIntOverrideForParam(long param) {
    return intOverrides.containsKey(param);
  }

  public long intOverrideForParam(long param) {
    Long value = intOverrides.get(param);
    // Absent ids give 0, the same as a stored 0; hasIntOverrideForParam tells them apart.
    return value == null ? 0L : value;
  }
}
