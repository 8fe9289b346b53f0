/*
 * The constant's name is sent as a report's "source" field, and a null type is sent as SETTINGS.
 */
package com.facebook.flash.app.bugreporter;

/**
 * How a bug report was started: from the settings' "report a problem" entry, or by shaking the
 * phone, which first asks the user whether to report.
 */
public enum ReportType {
  SETTINGS,
  RAGE_SHAKE
}
