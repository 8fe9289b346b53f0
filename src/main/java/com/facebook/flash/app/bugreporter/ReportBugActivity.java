/*
 * Screen where a user describes a problem beside a screenshot preview and sends it. createIntent
 * packs the image path and report type into extras, and onCreate reads them back into fields. The
 * send button then submits through the reporter and sender fields, which setDependencies assigns.
 * onDestroy calls cancelAll on the same sender before the activity is torn down.
 */
package com.facebook.flash.app.bugreporter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.ViewIds;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.inject.Injector;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.common.AuthSession;

public class ReportBugActivity extends BaseActivity {

  private static final String EXTRA_IMAGE_FILE_PATH = "image_file_path";

  private static final String EXTRA_BUG_REPORT_SOURCE = "bug_report_source";

  BugReportManager reporter;

  AuthSession sender;

  EditText descriptionField;

  String imagePath;

  ReportType reportSource;

  public static Intent createIntent(
    final Context context,
    final String imageFilePath,
    final ReportType reportSource) {

    final Intent intent = new Intent(context, ReportBugActivity.class);
    intent.putExtra(EXTRA_IMAGE_FILE_PATH, imageFilePath);
    // This extra is read back in onCreate with getSerializableExtra and a cast, so the stored
    // value must be a ReportType.
    intent.putExtra(EXTRA_BUG_REPORT_SOURCE, reportSource);

    return intent;
  }

  /**
   * Assigns the two collaborators that the send-button handler uses, and sender is also used by
   * onDestroy.
   */
  static void setDependencies(
      final ReportBugActivity activity,
      final BugReportManager bugReporter,
      final AuthSession AuthSession) {
    activity.reporter = bugReporter;
    activity.sender = AuthSession;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Injector.inject(ReportBugActivity.class, this);

    setContentView(LayoutIds.report_bug_activity);

    final Button sendButton;
    final ImageView previewImage;

    final ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.report_problem_title);

    descriptionField = (EditText) findViewById(ViewIds.text);

    previewImage = (ImageView) findViewById(ViewIds.image);
    sendButton = (Button) findViewById(ViewIds.report_button);

    final Intent intent = getIntent();
    imagePath = intent.getStringExtra(EXTRA_IMAGE_FILE_PATH);
    // decodeFile returns null when the path is null or the file cannot be decoded, which leaves
    // the preview empty instead of failing.
    previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    reportSource = (ReportType) intent.getSerializableExtra(EXTRA_BUG_REPORT_SOURCE);

    sendButton.setOnClickListener(new ReportBugActivity$1(this));
  }

  @Override
  protected void onDestroy() {
    // Runs before super.onDestroy, on the AuthSession that the send button subscribes through.
    sender.cancelAll();
    super.onDestroy();
  }
}
