/*
 * Holds the app's single bug reporter, built by getInstance from BugReportModule's bindings.
 * reportBug names a screenshot file and posts BugReportManager$4 with it to the activity's window.
 * showReportDialog hands the same activity, file and type to BugReportManager$5 when the user
 * agrees. submitReport builds a BugReport on the caller's thread, runs the upload on the
 * background executor and settles its result future through a callback on the main-thread
 * executor.
 */
package com.facebook.flash.app.bugreporter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.facebook.StringResourceIds;
import com.facebook.base.app.AppContext;
import com.facebook.base.version.VersionInfo;
import com.facebook.bugreporterlite.BugReport;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Writes bug reports: takes a screenshot of the screen the user is on, lets the user describe the
 * problem (ReportBugActivity, through the listener) and sends the description, the screenshot and
 * the app's and device's details to the server's "bug_report" method. The screenshots wait in
 * their own directory of the cache until their report is sent.
 */
@Singleton
public class BugReportManager {
  /**
   * Directory name under the app's cache dir; every report's screenshot file is created inside it.
   */
  private static final String SCREENSHOT_DIR = "bug_report_screenshots";

  /**
   * volatile, so the unlocked null check in getInstance sees a manager fully built by another
   * thread.
   */
  private static volatile BugReportManager instance;

  /**
   * Only its graph host pattern is read, in createReport.
   */
  final ServerConfig deviceInfo;
  /**
   * Supplies the user id, network type and auth token written into each report.
   */
  private final ConnectivityMonitor userSession;
  private final OkHttpClient httpClient;
  private final ExecutorService backgroundExecutor;
  private final ExecutorService uiExecutor;
  private final File screenshotDir;
  /**
   * Package-private and not final, so code in this package can replace the default listener made
   * in the constructor.
   */
  ReportListener listener;

  public static final BugReportManager getInstance(Injector2 injector) {
    // The lock is taken only while no manager exists. Inside it, a manager is built only when
    // ScopeGuard.enter returns a guard; otherwise the current instance, possibly null, is
    // returned.
    if (instance == null) {
      synchronized (BugReportManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector appInjector = injector.getApplicationInjector();
            instance = new BugReportManager(
                BugReportModule.getServerConfig(appInjector),
                BugReportModule.getUserSession(appInjector),
                BugReportModule.getHttpClient(appInjector),
                BugReportModule.getBackgroundExecutor(appInjector),
                BugReportModule.getUiExecutor(appInjector));
          } finally {
            // Exits the scope in finally, so a failing binding lookup or constructor does not
            // leave it entered.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  public BugReportManager(
      ServerConfig serverConfig,
      ConnectivityMonitor userSession,
      OkHttpClient httpClient,
      @BackgroundExecutor ExecutorService backgroundExecutor,
      @MainThread ExecutorService uiExecutor) {
    this.deviceInfo = serverConfig;
    this.userSession = userSession;
    this.httpClient = httpClient;
    this.backgroundExecutor = backgroundExecutor;
    this.uiExecutor = uiExecutor;
    // AppContext must already be set when the manager is built, since the directory is resolved
    // here.
    this.screenshotDir = new File(AppContext.get().getCacheDir(), SCREENSHOT_DIR);
    this.listener = new BugReportManager$6(this);
    // Screenshots of reports that were never sent are left from before.
    backgroundExecutor.execute(new BugReportManager$1(this));
  }

  /** Starts a report of the problem on the activity's screen: the screenshot comes first. */
  public final void reportBug(Activity activity) {
    // mkdirs does nothing when the directory exists, and its result is not checked.
    screenshotDir.mkdirs();
    // Names differ by millisecond timestamp, so two reports started in the same millisecond would
    // share a file.
    File imageFile = new File(screenshotDir, "screenshot_" + System.currentTimeMillis() + ".png");
    // The screen is drawn on the main thread, after what is pending there (the tap that started
    // the report).
    activity.getWindow().getDecorView().post(
        new BugReportManager$4(this, activity, imageFile, ReportType.SETTINGS));
  }

  /** Asks whether to report the problem on the screen just shaken. */
  final void showReportDialog(Activity activity, File imageFile, ReportType reportType) {
    // The negative button has no listener, so cancel only dismisses the dialog and nothing is
    // reported.
    new AlertDialog.Builder(activity)
        .setTitle(StringResourceIds.title_report_problem)
        .setMessage(StringResourceIds.text_report_problem_rage_shake)
        .setPositiveButton(StringResourceIds.report_problem,
            new BugReportManager$5(this, activity, imageFile, reportType))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  /**
   * Sends the report while a progress dialog shows, then tells the user how it went. The future
   * is done when the user closes that dialog: true when the report was sent.
   */
  public final ListenableFuture<Boolean> submitReport(
      Context context, String description, String imagePath, ReportType reportType) {
    // Returned to the caller at once; it is settled only through the upload callback.
    SettableFuture<Boolean> result = SettableFuture.create();
    // Indeterminate and not cancelable, so the user cannot leave it while the upload runs.
    ProgressDialog progressDialog = ProgressDialog.show(
        context, null, context.getString(StringResourceIds.text_uploading_report), true, false);
    SettableFuture<Void> upload = SettableFuture.create();
    // The callback gets the progress dialog, context and result future, and runs on the UI
    // executor, where dialogs may be touched.
    Futures.addCallback(
        upload, new BugReportManager$2(this, progressDialog, context, result), uiExecutor);
    // createReport runs here on the calling thread, reading the context and Build values; only the
    // upload goes to the background.
    backgroundExecutor.execute(
        new BugReportManager$3(this, createReport(context, description, imagePath, reportType),
            upload));
    return result;
  }

  private BugReport createReport(
      Context context, String description, String imagePath, ReportType reportType) {
    // LinkedHashMap keeps the fields in the order they are put.
    Map<String, String> fields = new LinkedHashMap<>();
    fields.put("description", description);
    // A null type is sent as "SETTINGS"; otherwise the enum's name is sent, such as "RAGE_SHAKE".
    fields.put("source", reportType == null ? ReportType.SETTINGS.name() : reportType.name());
    fields.put("user_id", String.valueOf(userSession.getUserId()));
    fields.put("app_version", VersionInfo.getVersionName(context));
    fields.put("os_version", Build.VERSION.RELEASE);
    fields.put("device", Build.MANUFACTURER + " " + Build.MODEL);
    fields.put("network_type", String.valueOf(userSession.getNetworkType()));
    // With suffix "dev" the host pattern's placeholder gets ".dev"; an empty suffix fills it with
    // nothing. The suffix must not be null, since isEmpty is called on it.
    String suffix = NetworkUtils.getEnvironmentSuffix();
    String host = String.format(
        deviceInfo.getGraphHostPattern(), suffix.isEmpty() ? "" : "." + suffix);
    // A null imagePath sends the report with no attachment; otherwise it carries the single file
    // at that path.
    return new BugReport(
        httpClient,
        "https://" + host + "/v1.2/bug_report",
        userSession.getAuthToken(),
        fields,
        imagePath == null
            ? Collections.<File>emptyList()
            : Collections.singletonList(new File(imagePath)));
  }

  /** Deletes the screenshots kept for reports. */
  final void resetScreenshotDir() {
    // listFiles gives null when the directory is missing or unreadable, and then nothing is
    // deleted. Only files directly inside are removed, and failed deletes are ignored.
    File[] files = screenshotDir.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  static void showSuccessDialog(Context context, DialogInterface.OnClickListener onClose) {
    // Not cancelable, so back or an outside touch cannot close it and onClose runs only when OK is
    // pressed.
    new AlertDialog.Builder(context)
        .setMessage(StringResourceIds.bug_report_successful_message)
        .setPositiveButton(android.R.string.ok, onClose)
        .setCancelable(false)
        .show();
  }

  /**
   * Same rules as the success dialog, with the failure message.
   */
  static void showFailureDialog(Context context, DialogInterface.OnClickListener onClose) {
    new AlertDialog.Builder(context)
        .setMessage(StringResourceIds.bug_report_fail_message)
        .setPositiveButton(android.R.string.ok, onClose)
        .setCancelable(false)
        .show();
  }
}
