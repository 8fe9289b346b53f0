/*
 * Click handler for the dialog shown after a failed upload. Any click completes the shared
 * val$future with false, whichever button index was pressed.
 */
package com.facebook.flash.app.bugreporter;

import android.content.DialogInterface;

final class BugReportManager$2$2 implements DialogInterface.OnClickListener {
    final BugReportManager$2 this$1;

    BugReportManager$2$2(final BugReportManager$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.this$1.val$future.set(Boolean.valueOf(false));
    }
}
