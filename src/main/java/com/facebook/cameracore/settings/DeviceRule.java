/*
 * Immutable triple; the constructor stores its values as given, with no checks or normalizing.
 */
package com.facebook.cameracore.settings;

/**
 * Identifies devices by OS release, manufacturer and model; an OS release of "*" matches any.
 */
final class DeviceRule {
  final String osVersion;
  final String manufacturer;
  final String model;

  DeviceRule(String osVersion, String manufacturer, String model) {
    this.osVersion = osVersion;
    this.manufacturer = manufacturer;
    this.model = model;
  }
}
