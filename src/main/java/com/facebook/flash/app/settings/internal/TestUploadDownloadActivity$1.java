/*
 * Upload button handler: disables the button until the upload finishes, then builds and uploads
 * the test image.
 */
package com.facebook.flash.app.settings.internal;

import android.view.View;

final class TestUploadDownloadActivity$1 implements View.OnClickListener {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$1(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.uploadButton.setEnabled(false);
		this.activity.uploadTestImage();
	}
}
