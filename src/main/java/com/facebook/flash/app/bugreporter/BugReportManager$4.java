/*
 * Captures a screenshot of the given activity into val$imageFile as a PNG, then routes it by
 * report type. Rage-shake reports go to the manager's report dialog; any other type goes straight
 * to the manager's listener, if one is set. The routing runs even when the capture returned null
 * or the write failed, so the file may not hold a fresh screenshot.
 */
package com.facebook.flash.app.bugreporter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class BugReportManager$4 implements Runnable {
    final BugReportManager this$0;
    final Activity val$activity;
    final File val$imageFile;
    final ReportType val$reportType;
    
    BugReportManager$4(final BugReportManager this$0, final Activity val$activity, final File val$imageFile, final ReportType val$reportType) {
        super();
        this.this$0 = this$0;
        this.val$activity = val$activity;
        this.val$imageFile = val$imageFile;
        this.val$reportType = val$reportType;
    }
    
    @Override
    public final void run() {
        FileOutputStream out = null;
        try {
            final Bitmap captureActivityScreenshot = ScreenshotCapture.captureActivityScreenshot(this.val$activity);
            if (captureActivityScreenshot != null) {
                out = new FileOutputStream(this.val$imageFile);
                // The quality of 100 has no effect for PNG, which is lossless.
                captureActivityScreenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        }
        catch (IOException ex) {}
        finally {
            // Covers the path where an exception skipped the explicit close above.
            Streams.closeQuietly(out);
        }
        if (this.val$reportType == ReportType.RAGE_SHAKE) {
            this.this$0.showReportDialog(this.val$activity, this.val$imageFile, this.val$reportType);
        }
        else if (this.this$0.listener != null) {
            this.this$0.listener.onReportReady(this.val$activity, this.val$imageFile, this.val$reportType);
        }
    }
}
