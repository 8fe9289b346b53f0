/*
 * Callback on an upload result that turns it into a user-confirmed outcome. On either result it
 * dismisses the progress dialog and shows a dialog. The future held in val$future completes only
 * when the user clicks that dialog, with true after success and false after failure, so anyone
 * reading the future sees no result until that click.
 */
package com.facebook.flash.app.bugreporter;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;

final class BugReportManager$2 implements FutureCallback {
    final BugReportManager this$0;
    final ProgressDialog val$progressDialog;
    final Context val$context;
    final SettableFuture val$future;
    
    BugReportManager$2(final BugReportManager this$0, final ProgressDialog val$progressDialog, final Context val$context, final SettableFuture val$future) {
        this.this$0 = this$0;
        this.val$progressDialog = val$progressDialog;
        this.val$context = val$context;
        this.val$future = val$future;
    }
    
    @Override
    public final void onSuccess(final Object result) {
        this.handleSuccess();
    }
    

    private void handleSuccess()  {
        this.val$progressDialog.dismiss();
        BugReportManager.showSuccessDialog(this.val$context, new BugReportManager$2$1(this));
    }
    
    @Override
    public final void onFailure(final Throwable t) {
        // The stack trace is printed and the error goes no further. The future later receives
        // false, not this exception.
        t.printStackTrace();
        this.val$progressDialog.dismiss();
        BugReportManager.showFailureDialog(this.val$context, new BugReportManager$2$2(this));
    }
}
