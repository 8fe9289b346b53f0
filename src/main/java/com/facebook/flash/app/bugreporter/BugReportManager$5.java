/*
 * Click handler that forwards an activity, a screenshot file and a report type to the owning
 * manager's listener.
 */
package com.facebook.flash.app.bugreporter;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

final class BugReportManager$5 implements DialogInterface.OnClickListener {
    final BugReportManager this$0;
    final Activity val$activity;
    final File val$imageFile;
    final ReportType val$reportType;
    
    BugReportManager$5(final BugReportManager this$0, final Activity val$activity, final File val$imageFile, final ReportType val$reportType) {
        super();
        this.this$0 = this$0;
        this.val$activity = val$activity;
        this.val$imageFile = val$imageFile;
        this.val$reportType = val$reportType;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The listener field is read at click time, so a listener set after the dialog opened is
        // still used. With none set, this handler does nothing.
        if (this.this$0.listener != null) {
            this.this$0.listener.onReportReady(this.val$activity, this.val$imageFile, this.val$reportType);
        }
    }
}
