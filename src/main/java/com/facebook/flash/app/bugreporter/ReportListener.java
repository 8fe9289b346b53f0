/*
 * A single callback taking the activity, its screenshot file and the ReportType; BugReportManager
 * keeps one in its listener field.
 */
package com.facebook.flash.app.bugreporter;

import android.app.Activity;

import java.io.File;

/**
 * Told when the screenshot of a report is taken and the report can be written.
 */
public interface ReportListener {
  void onReportReady(Activity activity, File imageFile, ReportType reportType);
}
