/*
 * Uploads one bug report on the thread that runs it and reports the outcome through val$future:
 * null on success, or the exception on IOException or BugReportException. The finally block
 * attempts to delete each file returned by the report's getFiles, whatever the outcome.
 */
package com.facebook.flash.app.bugreporter;

import com.facebook.bugreporterlite.BugReport;
import com.facebook.bugreporterlite.BugReportException;
import com.facebook.bugreporterlite.BugReportUploader;
import com.facebook.flash.app.config.ServerConfig;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;

final class BugReportManager$3 implements Runnable {
    final BugReportManager this$0;
    final BugReport val$report;
    final SettableFuture val$future;
    
    BugReportManager$3(final BugReportManager this$0, final BugReport val$report, final SettableFuture val$future) {
        super();
        this.this$0 = this$0;
        this.val$report = val$report;
        this.val$future = val$future;
    }
    
    @Override
    public final void run() {
        try {
            final ServerConfig deviceInfo = this.this$0.deviceInfo;
            new BugReportUploader().upload(this.val$report);
            // The future completes before the finally block deletes the files, so listeners on it
            // may run while those files still exist.
            this.val$future.set(null);
        }
        catch (IOException | BugReportException ex) {
            final Throwable t = ex;
            t.printStackTrace();
            this.val$future.setException(t);
            return;
        }
        finally {
            for (final File file : this.val$report.getFiles()) {
                file.delete();
            }
        }
    }
}
