/*
 * Wraps a call to the owning BugReportManager's resetScreenshotDir in a Runnable, so the reset
 * runs on whichever thread executes it.
 */
package com.facebook.flash.app.bugreporter;

final class BugReportManager$1 implements Runnable {
    final BugReportManager this$0;

    BugReportManager$1(final BugReportManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        this.this$0.resetScreenshotDir();
    }
}
