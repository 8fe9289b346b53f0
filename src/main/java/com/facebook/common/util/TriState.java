/*
 * Three plain constants; UNSET stands apart from both YES and NO.
 */
package com.facebook.common.util;

/**
 * A boolean that may also be unset.
 */
public enum TriState {
  YES,
  NO,
  UNSET,
}
