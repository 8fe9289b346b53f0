/*
 * Listener that answers a ready report by launching ReportBugActivity from the given activity
 * through ActivityLauncher. The screenshot's path and the report type travel as intent extras.
 */
package com.facebook.flash.app.bugreporter;

import android.app.Activity;

import com.facebook.intents.launch.ActivityLauncher;

import java.io.File;

final class BugReportManager$6 implements ReportListener {
    final BugReportManager this$0;
    
    BugReportManager$6(final BugReportManager this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public final void onReportReady(final Activity activity, final File imageFile, final ReportType reportType) {
        ActivityLauncher.startActivity(ReportBugActivity.createIntent(activity, imageFile.getPath(), reportType), activity);
    }
}
