/*
 * Download button handler: disables the button until the download finishes, then starts
 * downloading from the handles shown in the display text.
 */
package com.facebook.flash.app.settings.internal;

import android.view.View;

final class TestUploadDownloadActivity$2 implements View.OnClickListener {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$2(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.downloadButton.setEnabled(false);
		this.activity.downloadTestImage();
	}
}
