/*
 * Send-button handler. It reads the description text at click time and asks the manager to build a
 * submission from that text, the image path and the report source. It then subscribes
 * ReportBugActivity$1$1 to the result through the activity's AuthSession.
 */
package com.facebook.flash.app.bugreporter;

import android.view.View;

final class ReportBugActivity$1 implements View.OnClickListener {
    final ReportBugActivity activity;

    ReportBugActivity$1(final ReportBugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final ReportBugActivity activity = this.activity;
        activity.sender
                .subscribe("",
                        activity.reporter.submitReport(activity,
                                activity.descriptionField.getText()
                                        .toString(), activity.imagePath,
                                activity.reportSource),
                        new ReportBugActivity$1$1(this));
    }
}
