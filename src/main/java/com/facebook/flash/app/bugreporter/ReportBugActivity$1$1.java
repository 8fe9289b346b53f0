/*
 * Result handler for a bug submission that closes the report screen either way. Success finishes
 * the activity at once; failure logs the error under ReportBugActivity and then finishes it.
 */
package com.facebook.flash.app.bugreporter;

import com.facebook.flash.common.ResponseCallback;

final class ReportBugActivity$1$1 extends ResponseCallback {
    final ReportBugActivity$1 this$1;

    ReportBugActivity$1$1(final ReportBugActivity$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onSuccess(final Object result) {
        this.finishActivity();
    }

    @Override
    protected final void handleFailure(final Throwable t) {
        com.facebook.logging.core.Logger.error(ReportBugActivity.class,
                "Failed to report bug", t);
        this.finishActivity();
    }

    private void finishActivity() {
        this.this$1.activity.finish();
    }
}
