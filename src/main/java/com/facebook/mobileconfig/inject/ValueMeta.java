/*
 * Holds the masks and shifts for the two packed formats and decodes one field per method, so
 * callers pass a raw byte or int and never mask it themselves. Example byte 5 (binary 101): value
 * true, not the default, logs an exposure. Example metadata 0xB03: mode code 3, logging id
 * present, logging id index 5, not the default.
 */
package com.facebook.mobileconfig.inject;

/**
 * Bit layout of the flat table's value bytes and metadata ints.
 *
 * <p>A boolean value byte: bit 0 the value, bit 1 set when the value is the default (the reader
 * keeps its caller's default), bit 2 set when reading it should log an exposure.
 *
 * <p>A metadata int: bits 0..7 the {@link LoggingMode} code (bit 7 is its capture-stack flag),
 * bit 8 set when a logging id is present, bits 9..30 the logging id's index, bit 31 set when the
 * value is the default.
 */
final class ValueMeta {

  private static final int MODE_MASK = 0xFF;
  private static final int CAPTURE_STACK = 0x80;
  private static final int HAS_LOGGING_ID = 0x100;
  private static final int LOGGING_ID_SHIFT = 9;
  private static final int LOGGING_ID_MASK = 0x3FFFFF;
  private static final int IS_DEFAULT = 0x80000000;

  private ValueMeta() {}

  static boolean boolValue(byte value) {
    return (value & 1) != 0;
  }

  static boolean isBoolDefault(byte value) {
    return (value & 2) != 0;
  }

  static boolean needsBoolExposure(byte value) {
    return (value & 4) != 0;
  }

  static LoggingMode loggingMode(int meta) {
    // The mask keeps bit 7, so the code handed to fromCode still carries the capture-stack flag.
    return LoggingMode.fromCode(meta & MODE_MASK);
  }

  static boolean capturesStack(int meta) {
    return (meta & CAPTURE_STACK) != 0;
  }

  static boolean hasLoggingId(int meta) {
    return (meta & HAS_LOGGING_ID) != 0;
  }

  static int loggingIdIndex(int meta) {
    // The unsigned shift and 22-bit mask keep bits 9..30 only, so a set default flag in bit 31
    // never leaks into the index: 0xB03 shifted right by 9 is 5.
    return (meta >>> LOGGING_ID_SHIFT) & LOGGING_ID_MASK;
  }

  static boolean isDefault(int meta) {
    return (meta & IS_DEFAULT) != 0;
  }

  /** Metadata with this mode, no logging id, not flagged as default. */
  static int encodeMode(LoggingMode mode) {
    // Bits 8..31 come out zero, so the result has no logging id and the default flag clear.
    return mode.getCode() & MODE_MASK;
  }
}
