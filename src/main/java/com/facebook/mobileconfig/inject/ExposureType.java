/*
 * Exposure kinds whose short labels, from getLabel or toString, are the type strings the readers
 * pass to logExposure.
 */
package com.facebook.mobileconfig.inject;

public enum ExposureType {
  AUTO_EXPOSURE("auto"),
  MANUAL_EXPOSURE("man");

  private String label;

  private ExposureType(String label) {
    this.label = label;
  }

  public final String getLabel() {
    return label;
  }

  @Override
  public final String toString() {
    return getLabel();
  }
}
